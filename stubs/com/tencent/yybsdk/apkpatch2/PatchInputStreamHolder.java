// Small working replacement for the patch SDK's patch input, written from this SDK's calls: the patch
// bytes are [startOffset, endOffset) of the file at path. Subclasses hear the patch state changes.
package com.tencent.yybsdk.apkpatch2;

import com.tencent.yybsdk.apkpatch2.report.PatchRecord;
import com.tencent.yybsdk.apkpatch2.util.ApkPatchLog;

import java.io.IOException;
import java.io.RandomAccessFile;

public class PatchInputStreamHolder {
    private final String path;
    public final long startOffset;
    public final long endOffset;
    public PatchRecord patchRecord;
    private RandomAccessFile file;

    public PatchInputStreamHolder(String path, long startOffset, long endOffset) {
        this.path = path;
        this.startOffset = startOffset;
        this.endOffset = endOffset;
    }

    public String getPath() {
        return path;
    }

    /** Opens the file at startOffset; close() ends reads in progress. */
    public synchronized RandomAccessFile open() throws IOException {
        file = new RandomAccessFile(path, "r");
        file.seek(startOffset);
        return file;
    }

    public synchronized void close() throws IOException {
        if (file != null) file.close();
    }

    public void onApkPatchState(PatchTask task, int status, int errCode, String errMsg) {
        ApkPatchLog.info("PatchInput", task.taskId + " status:" + status + " errCode:" + errCode + " " + errMsg);
    }
}
