// Small working replacement for the patch SDK's settings, written from this SDK's calls: the worker
// count of the inflate and deflate pools, read once when LatchExecutor loads.
package com.tencent.yybsdk.apkpatch2.util.config;

public final class PatchConfig {
    public static int threadCount = Math.max(1, Runtime.getRuntime().availableProcessors());
}
