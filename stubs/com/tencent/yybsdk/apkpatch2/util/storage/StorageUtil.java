// Small working replacement for the patch SDK's storage helper, written from this SDK's calls.
package com.tencent.yybsdk.apkpatch2.util.storage;

import java.io.File;

public final class StorageUtil {
    /** Bytes free to this app on the volume that holds path's folder. */
    public static long freeSpace(String path) {
        File dir = new File(path).getAbsoluteFile().getParentFile();
        return dir == null ? 0L : dir.getUsableSpace();
    }
}
