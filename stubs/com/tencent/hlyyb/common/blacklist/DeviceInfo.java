// Small working replacement for the download SDK's device and network info, written from this SDK's
// calls. The network key names the current network: "wifi_<ssid>", the mobile APN (else the network
// type), or "" offline.
package com.tencent.hlyyb.common.blacklist;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;

import com.tencent.hlyyb.common.AppContext;
import com.tencent.hlyyb.common.util.NumberUtil;

public final class DeviceInfo {
	private static volatile String apnKey;

	public static String getDeviceId() {
		return NumberUtil.getDeviceId();
	}

	public static String getSerial() {
		try {
			return Build.VERSION.SDK_INT >= 26 ? Build.getSerial() : Build.SERIAL;
		} catch (Throwable e) {
			return "";
		}
	}

	public static String getApnKey() {
		if (apnKey == null) refresh();
		return apnKey;
	}

	public static void refresh() {
		String key = "";
		try {
			Context context = AppContext.getContext();
			NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
			if (info != null && info.isConnected()) {
				if (info.getType() == ConnectivityManager.TYPE_WIFI) {
					WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
					key = "wifi_" + wifi.getConnectionInfo().getSSID();
				} else {
					key = info.getExtraInfo() != null ? info.getExtraInfo() : info.getTypeName();
				}
			}
		} catch (Throwable e) {
			key = "";
		}
		apnKey = key == null ? "" : key.toLowerCase();
	}
}
