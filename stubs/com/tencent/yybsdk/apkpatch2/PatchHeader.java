// Small replacement for the patch file header, written from ApkPatchCallable's reads (the code never
// names this type): the signature must be 0xF0F0, the version at most 3, the algorithm 32 or 64.
package com.tencent.yybsdk.apkpatch2;

public class PatchHeader {
    public int signature;
    public int version;
    public int algorithm;
    public int entryCount;
    public int blockCount;
    public long newApkSize;
    public long oldEntrySize;
    public byte[] descriptionBytes;
}
