// Small replacement for the patch's per-block inflate record, written from ApkPatchCallable's reads
// (the code never names this type): for each block of the old apk its deflate level, stored length,
// inflated length and offset.
package com.tencent.yybsdk.apkpatch2;

import java.util.List;

public class BsdiffRecord {
    public List<Byte> levels;
    public List<Integer> lengths;
    public List<Integer> outputLengths;
    public List<Integer> offsets;
}
