// Small working replacement for the patch SDK's inflate thread factory, written from this SDK's calls:
// named background-priority threads.
package com.tencent.yybsdk.apkpatch2.task;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public class InflateThreadFactory implements ThreadFactory {
    private final AtomicInteger count = new AtomicInteger();

    @Override
    public Thread newThread(Runnable runnable) {
        Thread thread = new Thread(runnable, "apkpatch-inflate-" + count.incrementAndGet());
        thread.setPriority(Thread.MIN_PRIORITY);
        return thread;
    }
}
