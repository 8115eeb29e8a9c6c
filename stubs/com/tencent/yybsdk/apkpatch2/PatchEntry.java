// Small replacement for one entry record of the patch, written from ApkPatchCallable's reads (the
// code never names this type). dataType: 0 folder, 1 data in the patch, 2 data from the old apk,
// 3 data deflated separately.
package com.tencent.yybsdk.apkpatch2;

public class PatchEntry {
    public LocalFileHeader header;
    public DataDescriptor descriptor;
    public byte dataType;
    public long dataOffset;
    public int dataLength;
    public long dataSize;

    public int headerSize() {
        return header == null || header.bytes == null ? 0 : header.bytes.length;
    }
}
