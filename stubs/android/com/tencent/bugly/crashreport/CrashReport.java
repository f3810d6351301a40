/*
 * Plain stand-in for the Bugly crash-report SDK (a vendor service these machines can't reach): it only logs that it
 * was started, so the app's start runs.
 */
package com.tencent.bugly.crashreport;

import android.content.Context;
import android.util.Log;

public class CrashReport {
    public static void initCrashReport(Context context, String appId, boolean debug) {
        Log.i("CrashReport", "crash reporting stand-in started for " + context.getPackageName());
    }
}
