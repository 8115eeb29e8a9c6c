// Small working replacement for the patch SDK's raw patch source, written from this SDK's calls: the
// patch input's byte range as a stream; the window code is RangeInputStream's.
package com.tencent.yybsdk.apkpatch2.source;

import com.tencent.yybsdk.apkpatch2.PatchInputStreamHolder;
import com.tencent.yybsdk.apkpatch2.io.RangeInputStream;

import java.io.IOException;

public class FileSource extends RangeInputStream {
    public FileSource(PatchInputStreamHolder input) throws IOException {
        super(input.open());
        setLength(input.endOffset - input.startOffset);
    }
}
