/*
 * Logging front end that writes only in debug builds. Each method first checks
 * CommonUtils.isApkInDebug() and only then forwards to android.util.Log. The tag comes from
 * getPureClassName, which uses a String argument as the tag itself and turns any other object into
 * its class name without the package. jw and je cut a throwable's stack trace down to its top
 * frame before logging it.
 */
package com.telvitia.signporgect.commonlib.utils;

import android.util.Log;

public class LogD extends Thread {
    /**
     * 日志标签.
     */
    private static final String LOG_TAG = LogD.class.getSimpleName();

    public static void e(Object o, String msg) {
        if (CommonUtils.isApkInDebug()) {
            // Appending "" turns a null msg into the text "null" before it reaches Log.
            Log.e(getPureClassName(o) + "", msg + "");
        }
    }

    public static void e(Object o, String msg, Throwable tr) {
        if (CommonUtils.isApkInDebug()) {
            Log.e(getPureClassName(o), msg + "", tr);
        }
    }

    public static void d(Object o, String msg) {
        if (CommonUtils.isApkInDebug()) {
            Log.d(getPureClassName(o), msg + "");
        }
    }

    public static void i(Object o, String msg) {
        if (CommonUtils.isApkInDebug()) {
            Log.i(getPureClassName(o), msg + "");
        }
    }

    /**
     * Calls Log.w(tag, throwable), so msg is used as the tag here, not as a message.
     */
    public static void w(String msg, Throwable tr) {
        if (CommonUtils.isApkInDebug()) {
            Log.w(msg + "", tr);
        }
    }

    public static void w(Object o, String msg) {
        if (CommonUtils.isApkInDebug()) {
            Log.w(getPureClassName(o), msg + "");
        }
    }

    public static void w(Object o, String msg, Throwable tr) {
        if (CommonUtils.isApkInDebug()) {
            Log.w(getPureClassName(o), msg + "", tr);
        }
    }

    /**
     * 打印堆栈信息(只保留栈顶一帧).
     */
    public static void jw(final Object tag, Throwable tr) {
        if (CommonUtils.isApkInDebug()) {
            Log.w(getPureClassName(tag), "", filterThrowable(tr));
        }
    }

    public static void je(final Object tag, Throwable tr) {
        if (CommonUtils.isApkInDebug()) {
            Log.e(getPureClassName(tag), "", filterThrowable(tr));
        }
    }

    /**
     * 过滤堆栈异常信息,只保留第一条栈信息.
     */
    private static Throwable filterThrowable(Throwable tr) {
        // Replaces the stack with a one-element array holding the first frame. This changes tr
        // itself, so any later handler of the same throwable also sees the shortened trace.
        tr.setStackTrace(new StackTraceElement[]{tr.getStackTrace()[0]});
        return tr;
    }

    /**
     * Returns null for a null object after logging an error. For java.util.ArrayList the tag is
     * ArrayList, and a name with no dot, or with only a leading dot, is returned whole.
     */
    private static String getPureClassName(Object o) {
        if (o == null) {
            Log.e(LOG_TAG, "getPureClassName() : object is null.");
            return null;
        }
        Class<?> clz = o.getClass();
        String name = clz.getName();
        if ("java.lang.String".equals(name)) {
            return o.toString();
        }
        int index = name.lastIndexOf('.');
        return index > 0 ? name.substring(index + 1) : name;
    }
}
