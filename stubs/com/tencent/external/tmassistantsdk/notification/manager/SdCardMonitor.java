// Small working replacement for the push SDK's storage monitor, written from this app's calls:
// hands media mount broadcasts to MonitorManager. Nothing in the app listens for mounts
// (no SdCardListener is registered anywhere), so the verdicts end here.
package com.tencent.external.tmassistantsdk.notification.manager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

class SdCardMonitor extends BroadcastReceiver {
    void register(Context context) {
        IntentFilter filter = new IntentFilter(Intent.ACTION_MEDIA_MOUNTED);
        filter.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
        filter.addDataScheme("file");
        context.registerReceiver(this, filter);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        MonitorManager.getInstance().onSdCardStateChanged(Intent.ACTION_MEDIA_MOUNTED.equals(intent.getAction()));
    }

    void notifySdCardMounted() {
    }

    void notifySdCardUnmounted() {
    }
}
