// Small working replacement for the patch SDK's inflate/deflate listener, written from this SDK's
// calls: counts go into the progress kept for a resume, and an error fails the patch.
package com.tencent.yybsdk.apkpatch2;

import com.tencent.yybsdk.apkpatch2.task.TaskListener;

class FileLoadListener implements TaskListener {
    private final ApkPatchCallable callable;

    FileLoadListener(ApkPatchCallable callable) {
        this.callable = callable;
    }

    /** Inflated blocks so far. */
    @Override
    public void onProgress(int count) {
        callable.taskInfo.lastOldEntryCount = count;
    }

    /** Deflated blocks so far. */
    @Override
    public void onComplete(int count) {
        callable.taskInfo.compressEntryCount = count;
    }

    @Override
    public void onError(int errorCode, String errorMessage) {
        callable.errMsg = errorMessage;
        callable.errCode = errorCode;
    }
}
