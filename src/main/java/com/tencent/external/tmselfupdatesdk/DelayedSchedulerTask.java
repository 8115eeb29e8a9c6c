/*
 * Runnable posted after a package-added event; when run, it asks the SelfUpdateScheduler singleton
 * to schedule with argument 5.
 */
package com.tencent.external.tmselfupdatesdk;

import com.tencent.external.tmselfupdatesdk.scheduler.SelfUpdateScheduler;

class DelayedSchedulerTask implements Runnable {
    final PackageChangeListener listener;

    DelayedSchedulerTask(PackageChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        SelfUpdateScheduler.getInstance().schedule(5);
    }
}
