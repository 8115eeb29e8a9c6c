// Small working replacement for the patch SDK's temp-file names, written from this SDK's calls: the
// temp files sit beside the new apk. Inflate reads the old apk into the old-entry file; deflate reads
// the new-entry file (bspatch output) into the merging apk.
package com.tencent.yybsdk.apkpatch2;

public class PatchPathInfo {
    private final String oldApkPath;
    private final String newApkPath;

    public PatchPathInfo(String oldApkPath, String newApkPath) {
        this.oldApkPath = oldApkPath;
        this.newApkPath = newApkPath;
    }

    public String getMergingApkPath() {
        return newApkPath + ".merging";
    }

    public String getOldEntryPath() {
        return newApkPath + ".oldentry";
    }

    public String getNewEntryPath() {
        return newApkPath + ".newentry";
    }

    public String getInflateSourcePath() {
        return oldApkPath;
    }

    public String getInflateTargetPath() {
        return getOldEntryPath();
    }

    public String getDeflateSourcePath() {
        return getNewEntryPath();
    }

    public String getDeflateTargetPath() {
        return getMergingApkPath();
    }
}
