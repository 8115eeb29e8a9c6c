// Small replacement for the patch's per-block size record, written from ApkPatchCallable's reads (the
// code never names this type): the size of each new block bspatch writes.
package com.tencent.yybsdk.apkpatch2;

import java.util.List;

public class CompressRecord {
    public List<Integer> sizes;
}
