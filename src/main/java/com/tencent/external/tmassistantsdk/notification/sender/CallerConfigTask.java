/*
 * Runnable that, once SettingEngine's scheduled delay has passed, gives the caller config's switch
 * status to SettingEngine.onCallerSetDelayed.
 */
package com.tencent.external.tmassistantsdk.notification.sender;

import com.tencent.external.tmassistantsdk.notification.protocol.jce.ActiveProcessConfig;

class CallerConfigTask implements Runnable {
    final SettingEngine engine;
    final ActiveProcessConfig config;

    CallerConfigTask(SettingEngine engine, ActiveProcessConfig config) {
        this.engine = engine;
        this.config = config;
    }

    @Override
    public void run() {
        engine.onCallerSetDelayed(config.switchStatus);
    }
}
