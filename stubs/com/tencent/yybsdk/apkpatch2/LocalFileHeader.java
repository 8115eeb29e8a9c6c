// Small replacement for a zip local file header carried in the patch, written from ApkPatchCallable's
// reads (the code never names this type); bytes is the header as stored, copied to the new apk.
package com.tencent.yybsdk.apkpatch2;

public class LocalFileHeader {
    /** Bit 8 (0x08): a data descriptor follows the data. */
    public int flags;
    public int size;
    public byte[] nameBytes;
    public byte[] bytes;
}
