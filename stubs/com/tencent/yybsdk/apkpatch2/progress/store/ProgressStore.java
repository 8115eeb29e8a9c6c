// Small working replacement for the patch SDK's progress store, written from this SDK's calls: a
// task's progress is a serialized TaskProgressInfo in "<new apk>.progress", kept only for the same patch.
package com.tencent.yybsdk.apkpatch2.progress.store;

import com.tencent.yybsdk.apkpatch2.PatchTask;
import com.tencent.yybsdk.apkpatch2.TaskProgressInfo;
import com.tencent.yybsdk.apkpatch2.util.ApkPatchLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class ProgressStore {
    private static File fileOf(String newApkPath) {
        return new File(newApkPath + ".progress");
    }

    /** null when nothing was saved for this task and patch. */
    public TaskProgressInfo load(PatchTask task) {
        File file = fileOf(task.newApkPath);
        if (!file.exists()) return null;
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            TaskProgressInfo info = (TaskProgressInfo) in.readObject();
            return info.patchPath.equals(task.patchInput.getPath()) ? info : null;
        } catch (Exception e) {
            ApkPatchLog.warn("ProgressStore", "unreadable progress " + file + ": " + e);
            return null;
        }
    }

    public boolean save(TaskProgressInfo info) {
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(fileOf(info.newApkPath)))) {
            out.writeObject(info);
            return true;
        } catch (IOException e) {
            ApkPatchLog.warn("ProgressStore", "progress not saved: " + e);
            return false;
        }
    }

    public void clear(PatchTask task) {
        fileOf(task.newApkPath).delete();
    }
}
