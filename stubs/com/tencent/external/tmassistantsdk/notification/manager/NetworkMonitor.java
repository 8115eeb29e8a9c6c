// Small working replacement for the push SDK's network monitor, written from this app's calls:
// hands connectivity broadcasts to MonitorManager and its verdicts to the listeners.
package com.tencent.external.tmassistantsdk.notification.manager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.tencent.external.tmassistantbase.net.NetworkType;

import java.util.concurrent.CopyOnWriteArrayList;

class NetworkMonitor extends BroadcastReceiver {
    private final CopyOnWriteArrayList<NetworkChangeListener> listeners = new CopyOnWriteArrayList<NetworkChangeListener>();

    void register(Context context) {
        context.registerReceiver(this, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        MonitorManager.getInstance().onNetworkStateChanged((NetworkInfo) intent.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO));
    }

    void addListener(NetworkChangeListener listener) {
        listeners.addIfAbsent(listener);
    }

    void notifyNetworkConnected(NetworkType type) {
        for (NetworkChangeListener listener : listeners) {
            listener.onNetworkConnected(type);
        }
    }

    void notifyNetworkDisconnected(NetworkType type) {
        for (NetworkChangeListener listener : listeners) {
            listener.onNetworkDisconnected(type);
        }
    }

    void notifyNetworkChanged(NetworkType oldType, NetworkType newType) {
        for (NetworkChangeListener listener : listeners) {
            listener.onNetworkChanged(oldType, newType);
        }
    }
}
