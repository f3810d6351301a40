/*
 * Plain stand-in for the Umeng analytics SDK (a vendor service these machines can't reach): init and logging switch
 * only, so the app's start runs.
 */
package com.umeng.commonsdk;

import android.content.Context;
import android.util.Log;

public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;

    public static void init(Context context, String appKey, String channel, int deviceType, String pushSecret) {
        Log.i("UMConfigure", "analytics stand-in started, channel " + channel);
    }

    public static void setLogEnabled(boolean enabled) {
    }
}
