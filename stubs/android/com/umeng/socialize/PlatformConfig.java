/*
 * Plain stand-in for the Umeng share SDK (not served here; the share platforms are vendor services): takes the keys
 * that the app registers for each platform, which go nowhere.
 */
package com.umeng.socialize;

public class PlatformConfig {
    public static void setWeixin(String appId, String secret) {
    }

    public static void setQQZone(String appId, String appKey) {
    }

    public static void setSinaWeibo(String appKey, String secret, String redirectUrl) {
    }
}
