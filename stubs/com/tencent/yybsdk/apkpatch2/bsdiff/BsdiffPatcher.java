// Stand-in for the patch SDK's bspatch step: the layout of the diff data in the patch file is not
// defined in this tree, so patch() fails and the patch ends with its bspatch error (-47).
package com.tencent.yybsdk.apkpatch2.bsdiff;

import com.tencent.yybsdk.apkpatch2.TaskProgressInfo;
import com.tencent.yybsdk.apkpatch2.source.BufferedSource;

import java.io.IOException;
import java.util.List;

public class BsdiffPatcher {
    public void patch(String oldEntryPath, String newEntryPath, BufferedSource diff, List<Integer> blockEnds,
            BspatchListener listener, TaskProgressInfo progress) throws IOException {
        throw new IOException("bspatch is not available: the diff format is not defined in this build");
    }

    public void cancel() {
    }
}
