/*
 * Runnable that, once SettingEngine's scheduled delay has passed, hands the push config and its
 * switch list to onPushConfigDelayed.
 */
package com.tencent.external.tmassistantsdk.notification.sender;

import com.tencent.external.tmassistantsdk.notification.protocol.jce.PushConfig;

class PushConfigTask implements Runnable {
    final SettingEngine engine;
    final PushConfig config;

    PushConfigTask(SettingEngine engine, PushConfig config) {
        this.engine = engine;
        this.config = config;
    }

    @Override
    public void run() {
        engine.onPushConfigDelayed(config, config.switchList);
    }
}
