// Small working replacement for the patch SDK's finish step, written from this SDK's calls: it saves
// the report record, then tells the patch input the final state.
package com.tencent.yybsdk.apkpatch2;

class PatchFinishTask implements Runnable {
    private final ApkPatchCallable callable;
    private final ApkPatchInfo info;

    PatchFinishTask(ApkPatchCallable callable, ApkPatchInfo info) {
        this.callable = callable;
        this.info = info;
    }

    @Override
    public void run() {
        callable.finalizeRecord(info);
        callable.notifyState();
    }
}
