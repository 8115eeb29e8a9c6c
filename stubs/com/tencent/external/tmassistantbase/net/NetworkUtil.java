// Small working replacement for the assistant SDK's network state, written from this app's calls:
// the kind of the active network from ConnectivityManager, cached until refreshed, and its speed
// class (Wi-Fi and 4G or later fast, 3G moderate, 2G slow).
package com.tencent.external.tmassistantbase.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.tencent.external.tmassistantbase.util.AppContextHolder;

public class NetworkUtil {
    private static volatile NetworkType networkType;

    public static NetworkType getNetworkType() {
        if (networkType == null) {
            refreshNetworkType();
        }
        return networkType;
    }

    public static void refreshNetworkType() {
        Context context = AppContextHolder.getInstance().getContext();
        ConnectivityManager manager = context == null ? null : (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            networkType = NetworkType.NO_NETWORK;
        } else if (info.getType() != ConnectivityManager.TYPE_MOBILE) {
            networkType = NetworkType.WIFI;
        } else {
            switch (info.getSubtype()) {
                case TelephonyManager.NETWORK_TYPE_GPRS:
                case TelephonyManager.NETWORK_TYPE_EDGE:
                case TelephonyManager.NETWORK_TYPE_CDMA:
                case TelephonyManager.NETWORK_TYPE_1xRTT:
                case TelephonyManager.NETWORK_TYPE_IDEN:
                    networkType = NetworkType.NET_2G;
                    break;
                case TelephonyManager.NETWORK_TYPE_LTE:
                case TelephonyManager.NETWORK_TYPE_NR:
                    networkType = NetworkType.NET_4G;
                    break;
                default:
                    networkType = NetworkType.NET_3G;
            }
        }
    }

    public static boolean isFastNetwork() {
        NetworkType type = getNetworkType();
        return type == NetworkType.WIFI || type == NetworkType.NET_4G;
    }

    public static boolean isModerateNetwork() {
        return getNetworkType() == NetworkType.NET_3G;
    }

    public static boolean isSlowNetwork() {
        return getNetworkType() == NetworkType.NET_2G;
    }
}
