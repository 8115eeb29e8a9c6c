// Small working replacement for the patch SDK's progress-save step, written from this SDK's calls.
package com.tencent.yybsdk.apkpatch2;

class ProgressSaveTask implements Runnable {
    private final ApkPatchCallable callable;

    ProgressSaveTask(ApkPatchCallable callable) {
        this.callable = callable;
    }

    @Override
    public void run() {
        callable.savePatchProgress();
    }
}
