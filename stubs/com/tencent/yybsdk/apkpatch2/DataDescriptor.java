// Small replacement for a zip data descriptor carried in the patch, written from ApkPatchCallable's
// reads (the code never names this type); bytes is the descriptor as stored.
package com.tencent.yybsdk.apkpatch2;

public class DataDescriptor {
    public int size;
    public byte[] bytes;
}
