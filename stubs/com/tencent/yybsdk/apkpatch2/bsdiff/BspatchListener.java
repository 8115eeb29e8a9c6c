// Small replacement for the patch SDK's bspatch progress interface, written from this SDK's calls.
package com.tencent.yybsdk.apkpatch2.bsdiff;

public interface BspatchListener {
    /** block: index of the last block bspatch has finished. */
    void onProgress(int block);
}
