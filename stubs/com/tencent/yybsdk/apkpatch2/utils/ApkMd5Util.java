// Small working replacement for the patch SDK's apk hash, written from the self-update SDK's call:
// the MD5 of the apk without its end-of-central-directory record, so a changed zip comment (the
// channel id) leaves it the same.
package com.tencent.yybsdk.apkpatch2.utils;

import com.tencent.yybsdk.apkpatch2.apk.OldApkFile;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class ApkMd5Util {
    /** Lower-case hex. */
    public static String getCutEocdMd5(String apkPath) throws IOException, NoSuchAlgorithmException {
        try (RandomAccessFile file = new RandomAccessFile(apkPath, "r")) {
            long remaining = OldApkFile.findEocd(file);
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            byte[] buf = new byte[8192];
            file.seek(0);
            while (remaining > 0) {
                int n = file.read(buf, 0, (int) Math.min(buf.length, remaining));
                if (n < 0) break;
                md5.update(buf, 0, n);
                remaining -= n;
            }
            StringBuilder hex = new StringBuilder();
            for (byte b : md5.digest()) hex.append(String.format("%02x", b & 0xFF));
            return hex.toString();
        }
    }
}
