// Reader of the patch file, written from ApkPatchCallable's calls. The header is read as the callable
// checks it (big-endian, in PatchHeader's field order: u16 signature, u16 version, u16 algorithm, int
// entry and block counts, long sizes, u16-prefixed description), then an int flag. The entry, bsdiff
// and compress records are a stand-in: their format is not defined in this tree, so reading them fails.
package com.tencent.yybsdk.apkpatch2;

import com.tencent.yybsdk.apkpatch2.source.BufferedSource;

import java.io.DataInputStream;
import java.io.FilterInputStream;
import java.io.IOException;

public class GzipPatchInputStream extends FilterInputStream {
    private static final String NO_FORMAT = "patch records are not readable: their format is not defined in this build";
    private final DataInputStream data = new DataInputStream(this);
    private long position;

    public GzipPatchInputStream(BufferedSource source) {
        super(source);
    }

    @Override
    public int read() throws IOException {
        int b = super.read();
        if (b >= 0) position++;
        return b;
    }

    @Override
    public int read(byte[] b, int off, int len) throws IOException {
        int n = super.read(b, off, len);
        if (n > 0) position += n;
        return n;
    }

    public PatchHeader readHeader() throws IOException {
        PatchHeader header = new PatchHeader();
        header.signature = data.readUnsignedShort();
        header.version = data.readUnsignedShort();
        header.algorithm = data.readUnsignedShort();
        header.entryCount = data.readInt();
        header.blockCount = data.readInt();
        header.newApkSize = data.readLong();
        header.oldEntrySize = data.readLong();
        header.descriptionBytes = new byte[data.readUnsignedShort()];
        data.readFully(header.descriptionBytes);
        return header;
    }

    public int readFlag() throws IOException {
        return data.readInt();
    }

    public int readInt() throws IOException {
        return data.readInt();
    }

    /** Bytes read so far. */
    public long position() {
        return position;
    }

    /** No entry record is ever read here. */
    public int entriesRead() {
        return 0;
    }

    public PatchEntry readEntry() throws IOException {
        throw new IOException(NO_FORMAT);
    }

    public PatchEntry nextEntry() throws IOException {
        throw new IOException(NO_FORMAT);
    }

    public int readEntryData(byte[] b, int off, int len) throws IOException {
        throw new IOException(NO_FORMAT);
    }

    public void skipEntry() throws IOException {
        throw new IOException(NO_FORMAT);
    }

    public BsdiffRecord readBsdiffRecord() throws IOException {
        throw new IOException(NO_FORMAT);
    }

    public CompressRecord readCompressRecord() throws IOException {
        throw new IOException(NO_FORMAT);
    }
}
