// Small working replacement for the patch SDK's bspatch listener, written from this SDK's calls: it
// keeps the number of finished blocks in the progress kept for a resume.
package com.tencent.yybsdk.apkpatch2;

import com.tencent.yybsdk.apkpatch2.bsdiff.BspatchListener;

class BsdiffListener implements BspatchListener {
    private final ApkPatchCallable callable;

    BsdiffListener(ApkPatchCallable callable) {
        this.callable = callable;
    }

    @Override
    public void onProgress(int block) {
        callable.taskInfo.bsdiffEntryCount = block + 1;
    }
}
