// Small working replacement for the patch SDK's range stream, written from this SDK's calls: reads
// one window (offset, length) of a file; the window is set again before each use.
package com.tencent.yybsdk.apkpatch2.io;

import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;

public class RangeInputStream extends InputStream {
    private final RandomAccessFile file;
    private long remaining;

    public RangeInputStream(String path) throws IOException {
        this(new RandomAccessFile(path, "r"));
    }

    protected RangeInputStream(RandomAccessFile file) {
        this.file = file;
    }

    public void setOffset(long offset) throws IOException {
        file.seek(offset);
    }

    public void setLength(long length) {
        remaining = length;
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
