package com.velmerex.sfnemm.until;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;

public class NetUtils {

    /** Whether a network is connected; when not and showHint is set, a network-error toast is shown. */
    public static boolean isNetworkConnected(Context context, boolean showHint) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        boolean connected = info != null && info.isConnected();
        if (!connected && showHint) {
            Toast.show(context, App.getLanguageEntity().getTip_network_error(), 2000);
        }
        return connected;
    }

    /** Opens the system's wireless and network settings. */
    public static void IfNetOff_OpenSetUI(Context context) {
        Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
