// Small working replacement for the patch SDK's exception text helper, written from this SDK's
// calls; ApkPatchLog holds the code.
package com.tencent.yybsdk.apkpatch2.util;

public final class ExceptionUtil {
    public static String describe(Throwable t) {
        return ApkPatchLog.stackTraceOf(t);
    }
}
