// Small working replacement for the patch SDK's resumable progress, written from this SDK's calls.
// stage (algorithm 64): 0 inflating, 1 inflated, 2 bspatch done, 3 deflate done.
package com.tencent.yybsdk.apkpatch2;

import java.io.Serializable;

public class TaskProgressInfo implements Serializable {
    public final String patchPath;
    public final String newApkPath;
    public int algorithm;
    public int status;
    public int stage;
    public int successEntryCount;
    public long successFilePosition;
    public int lastOldEntryCount;
    public int bsdiffEntryCount;
    public long bsdiffFilePosition;
    public int compressEntryCount;
    public long lastNewEntryPosition;

    public TaskProgressInfo(String oldApkPath, String patchPath, String newApkPath, int algorithm) {
        this.patchPath = patchPath;
        this.newApkPath = newApkPath;
        this.algorithm = algorithm;
    }

    @Override
    public String toString() {
        return "algorithm=" + algorithm + ",stage=" + stage + ",entries=" + successEntryCount + ",inflated="
                + lastOldEntryCount + ",bspatched=" + bsdiffEntryCount + ",deflated=" + compressEntryCount;
    }
}
