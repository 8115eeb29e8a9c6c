// Small working replacement for the patch SDK's new-apk writer, written from this SDK's calls:
// random-access writes into the merging file, whose length may be preallocated.
package com.tencent.yybsdk.apkpatch2;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;

public class ApkOutputStream {
    private final RandomAccessFile file;

    public ApkOutputStream(String path) throws FileNotFoundException {
        file = new RandomAccessFile(path, "rw");
    }

    public void writeEntryHeader(LocalFileHeader header) throws IOException {
        file.write(header.bytes);
    }

    public void writeDescriptor(DataDescriptor descriptor) throws IOException {
        file.write(descriptor.bytes);
    }

    /** Writes the buffer's remaining bytes. */
    public void write(ByteBuffer buffer) throws IOException {
        file.write(buffer.array(), buffer.arrayOffset() + buffer.position(), buffer.remaining());
        buffer.position(buffer.limit());
    }

    public void skipBytes(int count) throws IOException {
        file.seek(file.getFilePointer() + count);
    }

    public void skipTo(int position) throws IOException {
        file.seek(position);
    }

    public long position() {
        try {
            return file.getFilePointer();
        } catch (IOException e) {
            return -1L;
        }
    }

    /** Forces the written bytes to the device. */
    public void flush() throws IOException {
        file.getFD().sync();
    }

    public void close() throws IOException {
        file.close();
    }
}
