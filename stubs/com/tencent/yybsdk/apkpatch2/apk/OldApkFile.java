// Small working replacement for the patch SDK's installed-apk reader, written from this SDK's calls:
// it reads the zip central directory to find each entry's stored data.
package com.tencent.yybsdk.apkpatch2.apk;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;

public class OldApkFile {
    public final RandomAccessFile dataFile;
    /** name -> {local header offset, compressed size} */
    private final Map<String, long[]> entries = new HashMap<>();

    public OldApkFile(String path) throws IOException {
        dataFile = new RandomAccessFile(path, "r");
        long eocd = findEocd(dataFile);
        byte[] end = new byte[22];
        dataFile.seek(eocd);
        dataFile.readFully(end);
        byte[] cd = new byte[(int) le(end, 12, 4)];
        dataFile.seek(le(end, 16, 4));
        dataFile.readFully(cd);
        for (int i = 0, p = 0, count = (int) le(end, 10, 2); i < count; i++) {
            if (le(cd, p, 4) != 0x02014b50L) throw new IOException("bad central directory entry " + i + " in " + path);
            int nameLen = (int) le(cd, p + 28, 2);
            String name = new String(cd, p + 46, nameLen, Charset.forName("UTF-8"));
            entries.put(name, new long[]{le(cd, p + 42, 4), le(cd, p + 20, 4)});
            p += 46 + nameLen + le(cd, p + 30, 2) + le(cd, p + 32, 2);
        }
    }

    /** Offset of the end-of-central-directory record, searched from the end past any comment. */
    public static long findEocd(RandomAccessFile file) throws IOException {
        int tailLen = (int) Math.min(file.length(), 22 + 0xFFFF);
        byte[] tail = new byte[tailLen];
        file.seek(file.length() - tailLen);
        file.readFully(tail);
        for (int i = tailLen - 22; i >= 0; i--) {
            if (le(tail, i, 4) == 0x06054b50L) return file.length() - tailLen + i;
        }
        throw new IOException("not a zip file: no end of central directory");
    }

    /** Little-endian unsigned value of n bytes at off. */
    static long le(byte[] b, int off, int n) {
        long v = 0;
        for (int i = n - 1; i >= 0; i--) v = (v << 8) | (b[off + i] & 0xFF);
        return v;
    }

    /** Stored (compressed) size, 0 for an unknown name. */
    public int getEntrySize(String name) {
        long[] entry = entries.get(name);
        return entry == null ? 0 : (int) entry[1];
    }

    /** Where the entry's data starts: after its local header, whose name and extra lengths are read here. */
    public int getEntryOffset(String name) throws IOException {
        long local = entries.get(name)[0];
        byte[] lengths = new byte[4];
        dataFile.seek(local + 26);
        dataFile.readFully(lengths);
        return (int) (local + 30 + le(lengths, 0, 2) + le(lengths, 2, 2));
    }

    public void close() throws IOException {
        dataFile.close();
    }
}
