// Small working replacement for the patch SDK's task dispatcher, written from this SDK's calls: one
// worker thread that runs posted tasks in order.
package com.tencent.yybsdk.apkpatch2.report;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class TaskDispatcher {
    private static final TaskDispatcher instance = new TaskDispatcher();
    private final ExecutorService worker = Executors.newSingleThreadExecutor();

    public static TaskDispatcher getInstance() {
        return instance;
    }

    public void post(Runnable task) {
        worker.execute(task);
    }
}
