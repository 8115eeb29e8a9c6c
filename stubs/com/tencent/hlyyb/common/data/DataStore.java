// Small working replacement for the download SDK's key/value store, written from this SDK's calls:
// SharedPreferences of the application, one file for private values and one for the rest.
package com.tencent.hlyyb.common.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.tencent.hlyyb.common.AppContext;

import java.nio.charset.Charset;

public final class DataStore {
	private static SharedPreferences prefs(boolean isPrivate) {
		return AppContext.getContext().getSharedPreferences(
				isPrivate ? "halley_private" : "halley_common", Context.MODE_PRIVATE);
	}

	public static void put(String key, String value, boolean isPrivate) {
		prefs(isPrivate).edit().putString(key, value).apply();
	}

	public static String get(String key, String defValue, boolean isPrivate) {
		return prefs(isPrivate).getString(key, defValue);
	}

	/** Base64 of the UTF-8 bytes, safe to send as a request field; null gives "". */
	public static String encode(String value) {
		if (value == null) return "";
		return Base64.encodeToString(value.getBytes(Charset.forName("UTF-8")), Base64.NO_WRAP | Base64.URL_SAFE);
	}
}
