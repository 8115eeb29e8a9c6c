// Small replacement for the patch SDK's job description, written from ApkPatchCallable's reads.
package com.tencent.yybsdk.apkpatch2;

public class PatchTask {
    public String taskId;
    public String oldApkPath;
    public String newApkPath;
    /** 32 or 64. */
    public int algorithm;
    public int recordType;
    public PatchInputStreamHolder patchInput;
}
