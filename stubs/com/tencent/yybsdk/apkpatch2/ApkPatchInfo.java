// Small replacement for the patch SDK's per-run state, written from ApkPatchCallable's uses.
package com.tencent.yybsdk.apkpatch2;

import com.tencent.yybsdk.apkpatch2.apk.OldApkFile;
import com.tencent.yybsdk.apkpatch2.bsdiff.BsdiffPatcher;
import com.tencent.yybsdk.apkpatch2.raf.RafStream;
import com.tencent.yybsdk.apkpatch2.source.BufferedSource;
import com.tencent.yybsdk.apkpatch2.task.DeflateExecutor;
import com.tencent.yybsdk.apkpatch2.task.InflateExecutor;
import com.tencent.yybsdk.apkpatch2.task.ResourcePool;

/**
 * Holds one patch run's shared state: patch streams and records, the old apk, the output writer
 * and the executors.
 */
public class ApkPatchInfo {
    public BufferedSource patchStream;
    public GzipPatchInputStream gzipStream;
    public PatchHeader header;
    public int flag;
    public PatchEntry entry;
    public PatchEntry currentEntry;
    public BsdiffRecord bsdiffRecord;
    public CompressRecord compressRecord;
    public OldApkFile oldApkFile;
    public RafStream oldApk;
    public ResourcePool oldApkEntries;
    public ApkOutputStream output;
    public InflateExecutor inflateExecutor;
    public DeflateExecutor deflateExecutor;
    public BsdiffPatcher bsdiffPatcher;
    public boolean newApkCreated;
}
