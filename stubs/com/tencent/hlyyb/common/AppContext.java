// Small working replacement for the download SDK's global state, written from this SDK's calls:
// the application context, a worker handler, the environment and a per-install GUID.
package com.tencent.hlyyb.common;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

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
	private static Context context;
	private static Handler handler;

	public static void init(Context ctx) {
		context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
	}

	public static Context getContext() {
		return context;
	}

	public static synchronized Handler getHandler() {
		if (handler == null) {
			HandlerThread thread = new HandlerThread("halley-cloud");
			thread.start();
			handler = new Handler(thread.getLooper());
		}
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
