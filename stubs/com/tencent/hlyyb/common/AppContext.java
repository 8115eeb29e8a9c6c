// Small working replacement for the download SDK's global state, written from this SDK's calls:
// the application context (the one AppContextHolder keeps), a worker handler, the environment and a
// per-install GUID.
package com.tencent.hlyyb.common;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.tencent.external.tmassistantbase.util.AppContextHolder;
import com.tencent.external.tmassistantsdk.notification.util.HandlerUtils;
import com.tencent.hlyyb.common.data.DataStore;

import java.util.UUID;

public final class AppContext {
	public static String appId = "";
	public static String sdkVersion = "";
	public static String userId = "";
	public static String platform = "android";
	public static boolean debug = false;
	public static boolean cloudEnabled = false;
	/** Settings environment; 0 is the default one that querySetting falls back to. */
	public static int environment = 0;
	private static Handler handler;

	public static Context getContext() {
		return AppContextHolder.getInstance().getContext();
	}

	public static synchronized Handler getHandler() {
		if (handler == null) handler = HandlerUtils.getHandler2("halley-cloud");
		return handler;
	}

	public static int getEnvironment() {
		return environment;
	}

	public static synchronized String getGuid() {
		String guid = DataStore.get("guid", "", false);
		if (TextUtils.isEmpty(guid)) {
			guid = UUID.randomUUID().toString();
			DataStore.put("guid", guid, false);
		}
		return guid;
	}

	public static boolean isCloudEnabled() {
		return cloudEnabled;
	}
}
