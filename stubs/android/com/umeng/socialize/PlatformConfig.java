/*
 * Plain stand-in for the Umeng share SDK (not served here; the share platforms are vendor services): keeps the keys
 * that the app registers for each platform.
 */
package com.umeng.socialize;

import java.util.HashMap;
import java.util.Map;

public class PlatformConfig {
    public static final Map<String, String[]> keys = new HashMap<>();

    public static void setWeixin(String appId, String secret) {
        keys.put("WEIXIN", new String[]{appId, secret});
    }

    public static void setQQZone(String appId, String appKey) {
        keys.put("QQ", new String[]{appId, appKey});
    }

    public static void setSinaWeibo(String appKey, String secret, String redirectUrl) {
        keys.put("SINA", new String[]{appKey, secret, redirectUrl});
    }
}
