/*
 * Plain stand-in for the JPush SDK (a push service these machines can't reach): init and the alias the app sets
 * after login, which go nowhere, so the app's code runs.
 */
package cn.jpush.android.api;

import android.content.Context;
import android.util.Log;

public class JPushInterface {
    public static void init(Context context) {
        Log.i("JPushInterface", "push stand-in started");
    }

    public static void setAlias(Context context, int sequence, String alias) {
    }
}
