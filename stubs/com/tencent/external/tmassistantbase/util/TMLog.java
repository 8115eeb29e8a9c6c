// Small working replacement for the assistant SDK's TMLog, written from this app's calls: writes to
// android.util.Log; the download SDK's Logger holds the shared code.
package com.tencent.external.tmassistantbase.util;

import android.util.Log;

import com.tencent.hlyyb.common.util.Logger;

public class TMLog extends Logger {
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
