// Small working replacement for the patch SDK's raw patch source, written from this SDK's calls: the
// patch input's byte range as a stream.
package com.tencent.yybsdk.apkpatch2.source;

import com.tencent.yybsdk.apkpatch2.PatchInputStreamHolder;

import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;

public class FileSource extends InputStream {
    private final RandomAccessFile file;
    private long remaining;

    public FileSource(PatchInputStreamHolder input) throws IOException {
        file = input.open();
        remaining = input.endOffset - input.startOffset;
    }

    @Override
    public int read() throws IOException {
        if (remaining <= 0) return -1;
        int b = file.read();
        if (b >= 0) remaining--;
        return b;
    }

    @Override
    public int read(byte[] b, int off, int len) throws IOException {
        if (remaining <= 0) return -1;
        int n = file.read(b, off, (int) Math.min(len, remaining));
        if (n > 0) remaining -= n;
        return n;
    }

    @Override
    public void close() throws IOException {
        file.close();
    }
}
