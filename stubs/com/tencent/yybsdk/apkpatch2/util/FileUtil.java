// Small working replacement for the patch SDK's file helper, written from this SDK's calls.
package com.tencent.yybsdk.apkpatch2.util;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

public final class FileUtil {
    /** Creates the file if needed and sets its length to size. */
    public static void allocate(String path, long size) throws IOException {
        try (RandomAccessFile file = new RandomAccessFile(path, "rw")) {
            file.setLength(size);
        }
    }

    /** Replaces an existing target. */
    public static boolean rename(String from, String to) {
        File target = new File(to);
        if (target.exists() && !target.delete()) return false;
        return new File(from).renameTo(target);
    }

    public static boolean deleteFile(String path) {
        return new File(path).delete();
    }
}
