// Small working replacement for the assistant SDK's context holder, written from this app's calls:
// keeps the application context (set by TMSelfUpdateManager.init), the SDK's preferences and the
// name of the current mobile access point.
package com.tencent.external.tmassistantbase.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class AppContextHolder {
    private static final AppContextHolder instance = new AppContextHolder();
    private Context context;

    public static AppContextHolder getInstance() {
        return instance;
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public SharedPreferences getSharedPreferences() {
        return context.getSharedPreferences("tmassistant_sdk", Context.MODE_PRIVATE);
    }

    /**
     * The access point name of the active mobile network, e.g. "cmwap"; null on Wi-Fi, without a
     * network or before a context is set.
     */
    public static String getApn() {
        Context context = instance.context;
        if (context == null) {
            return null;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        if (info == null || info.getType() != ConnectivityManager.TYPE_MOBILE) {
            return null;
        }
        return info.getExtraInfo();
    }
}
