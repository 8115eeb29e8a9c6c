// Small working replacement for the patch SDK's logger, written from this SDK's calls: android.util.Log.
package com.tencent.yybsdk.apkpatch2.util;

import android.util.Log;

public final class ApkPatchLog {
    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void info(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static String stackTraceOf(Throwable t) {
        return Log.getStackTraceString(t);
    }
}
