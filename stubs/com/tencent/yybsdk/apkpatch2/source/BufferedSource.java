// Small working replacement for the patch SDK's buffered patch source, written from this SDK's calls.
package com.tencent.yybsdk.apkpatch2.source;

import java.io.BufferedInputStream;

public class BufferedSource extends BufferedInputStream {
    public BufferedSource(FileSource source) {
        super(source, 8192);
    }
}
