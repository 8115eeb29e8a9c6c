// Small working replacement for the assistant SDK's TMLog, written from this app's calls: writes to
// android.util.Log.
package com.tencent.external.tmassistantbase.util;

import android.util.Log;

public class TMLog {
    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void w(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void e(String tag, String msg, Throwable t) {
        Log.e(tag, msg, t);
    }
}
