// Small working replacement for the patch SDK's old-apk reader, written from this SDK's calls; the
// window code is RangeInputStream's.
package com.tencent.yybsdk.apkpatch2.raf;

import com.tencent.yybsdk.apkpatch2.io.RangeInputStream;

import java.io.IOException;

public class RafStream extends RangeInputStream {
    public RafStream(String path) throws IOException {
        super(path);
    }

    public void seek(long position) throws IOException {
        setOffset(position);
    }

    public void limit(long length) {
        setLength(length);
    }
}
