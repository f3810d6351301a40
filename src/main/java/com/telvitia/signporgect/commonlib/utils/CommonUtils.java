/*
 * Reports whether the running app is debuggable by testing FLAG_DEBUGGABLE in
 * OriginalSDK.mContext's ApplicationInfo, returning false on any exception.
 */
package com.telvitia.signporgect.commonlib.utils;

import android.content.pm.ApplicationInfo;

public class CommonUtils {
    /**
     * 判断apk是否为debug版本
     */
    public static boolean isApkInDebug() {
        try {
            ApplicationInfo info =  OriginalSDK.mContext.getApplicationInfo();
            return (info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        } catch (Exception e) {
            return false;
        }
    }
}
