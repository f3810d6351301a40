/*
 * Reads and writes single typed values in one private preferences file, choosing the
 * SharedPreferences method from the runtime class of the value or the default. The supported types
 * are String, Integer, Boolean, Float and Long. Other types are silently skipped on write and read
 * back as null.
 */
package com.telvitia.signporgect.commonlib.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferencesUtils {

    private static final String FILE_NAME = "share_date";

    /**
     * @param key 唯一key
     */
    public static void setParam(Context context, String key, Object param) {

        // param must be non-null, because its class name picks the editor method. A value of an
        // unsupported type still reaches apply() but writes nothing.
        String type = param.getClass().getSimpleName();

        SharedPreferences preferences = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = preferences.edit();
        if ("String".equals(type)) {
            editor.putString(key, (String) param);
        } else if ("Integer".equals(type)) {
            editor.putInt(key, (Integer) param);
        } else if ("Boolean".equals(type)) {
            editor.putBoolean(key, (Boolean) param);
        } else if ("Float".equals(type)) {
            editor.putFloat(key, (Float) param);
        } else if ("Long".equals(type)) {
            editor.putLong(key, (Long) param);
        }
        // apply() updates the in-memory copy at once and writes to disk in the background, so a
        // following getParam sees the new value.
        editor.apply();
    }

    public static Object getParam(Context context, String key, Object defaut) {

        // The default's class picks the getter. Reading a key with a default of another type
        // throws ClassCastException, for example getParam(ctx, key, 0) on a key stored as a
        // String.
        String type = defaut.getClass().getSimpleName();

        SharedPreferences preferences = null;
        // A null context falls back to OriginalSDK.mContext, which only OriginalSDK.init sets.
        if (context == null) {
            context = OriginalSDK.mContext;
            preferences = context.getApplicationContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        } else {
            preferences = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        }

        if ("String".equals(type)) {
            return preferences.getString(key, (String) defaut);
        } else if ("Integer".equals(type)) {
            return preferences.getInt(key, (Integer) defaut);
        } else if ("Boolean".equals(type)) {
            return preferences.getBoolean(key, (Boolean) defaut);
        } else if ("Float".equals(type)) {
            return preferences.getFloat(key, (Float) defaut);
        } else if ("Long".equals(type)) {
            return preferences.getLong(key, (Long) defaut);
        }

        return null;
    }
}
