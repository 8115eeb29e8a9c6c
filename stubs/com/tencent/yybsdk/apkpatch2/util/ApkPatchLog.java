// Small working replacement for the patch SDK's logger, written from this SDK's calls: android.util.Log,
// through the download SDK's Logger, which holds the code.
package com.tencent.yybsdk.apkpatch2.util;

import android.util.Log;

import com.tencent.hlyyb.common.util.Logger;

public final class ApkPatchLog extends Logger {
    public static String stackTraceOf(Throwable t) {
        return Log.getStackTraceString(t);
    }
}
