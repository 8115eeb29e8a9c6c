// Small working replacement for the assistant SDK's LogUtil, written from this app's calls: the same
// logger as TMLog, with the long names the push code also uses.
package com.tencent.external.tmassistantbase.util;

import android.util.Log;

public class LogUtil extends TMLog {
    public static void v(String tag, String msg) {
        Log.v(tag, msg);
    }

    public static void debug(String tag, String msg) {
        d(tag, msg);
    }

    public static void info(String tag, String msg) {
        i(tag, msg);
    }

    public static void warn(String tag, String msg) {
        w(tag, msg);
    }
}
