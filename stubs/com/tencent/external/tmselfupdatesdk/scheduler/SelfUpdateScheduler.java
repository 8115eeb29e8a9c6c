// Small working replacement for the self-update SDK's scheduler, written from this app's calls:
// runs the update check again (reason 5: the app store was just installed).
package com.tencent.external.tmselfupdatesdk.scheduler;

import com.tencent.external.tmassistantbase.util.TMLog;
import com.tencent.external.tmselfupdatesdk.TMSelfUpdateManager;

public class SelfUpdateScheduler {
    private static final SelfUpdateScheduler instance = new SelfUpdateScheduler();

    public static SelfUpdateScheduler getInstance() {
        return instance;
    }

    public void schedule(int reason) {
        TMLog.i("SelfUpdateScheduler", "schedule reason: " + reason);
        TMSelfUpdateManager.getInstance().checkSelfUpdate();
    }
}
