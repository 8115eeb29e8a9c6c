// Small working replacement for the download SDK's utility class, written from this SDK's calls:
// range checks, device ids from the Android APIs ("" where the platform refuses them) and session info.
package com.tencent.hlyyb.common.util;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.tencent.hlyyb.common.AppContext;
import com.tencent.hlyyb.common.data.DataStore;
import com.tencent.hlyyb.common.report.DeviceInfo;

import java.util.UUID;

/**
 * Collects small helpers: a range check that falls back to a default, device identifiers read from
 * Android system services (each gives "" on null or on any throw), and one random session id per
 * process.
 */
public final class NumberUtil {
	private static final String sessionId = UUID.randomUUID().toString();

	/** A value outside [min, max] gives defVal. */
	public static int clamp(int value, int min, int max, int defVal) {
		return value < min || value > max ? defVal : value;
	}

	public static boolean isEmpty(byte[] data) {
		return data == null || data.length == 0;
	}

	public static String encode(String value) {
		return DataStore.encode(value);
	}

	private static TelephonyManager telephony() {
		return (TelephonyManager) AppContext.getContext().getSystemService(Context.TELEPHONY_SERVICE);
	}

	public static String getDeviceId() {
		try {
			String id = telephony().getDeviceId();
			return id == null ? "" : id;
		} catch (Throwable e) {
			return "";
		}
	}

	public static String getMacAddress() {
		try {
			WifiManager wifi = (WifiManager) AppContext.getContext().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
			String mac = wifi.getConnectionInfo().getMacAddress();
			return mac == null ? "" : mac;
		} catch (Throwable e) {
			return "";
		}
	}

	public static String getAndroidId() {
		try {
			String id = Settings.Secure.getString(AppContext.getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
			return id == null ? "" : id;
		} catch (Throwable e) {
			return "";
		}
	}

	public static String getSimSerial() {
		try {
			String serial = telephony().getSimSerialNumber();
			return serial == null ? "" : serial;
		} catch (Throwable e) {
			return "";
		}
	}

	/** One random id per process. */
	public static String getSessionId() {
		return sessionId;
	}

	/** "appId;sdkVersion;package;appVersion;userAgent". */
	public static String getClientInfo() {
		return AppContext.appId + ";" + AppContext.sdkVersion + ";" + DeviceInfo.packageName + ";"
				+ DeviceInfo.appVersion + ";" + DeviceInfo.userAgent;
	}
}
