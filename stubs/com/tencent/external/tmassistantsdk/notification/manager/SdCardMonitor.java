// Small working replacement for the push SDK's storage monitor, written from this app's calls:
// hands media mount broadcasts to MonitorManager and its verdicts to the listeners.
package com.tencent.external.tmassistantsdk.notification.manager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import java.util.concurrent.CopyOnWriteArrayList;

class SdCardMonitor extends BroadcastReceiver {
    private final CopyOnWriteArrayList<SdCardListener> listeners = new CopyOnWriteArrayList<SdCardListener>();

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

    void addListener(SdCardListener listener) {
        listeners.addIfAbsent(listener);
    }

    void notifySdCardMounted() {
        for (SdCardListener listener : listeners) {
            listener.onSdCardMounted();
        }
    }

    void notifySdCardUnmounted() {
        for (SdCardListener listener : listeners) {
            listener.onSdCardUnmounted();
        }
    }
}
