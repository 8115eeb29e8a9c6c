// Small working replacement for the download SDK's logger, written from this SDK's calls: android.util.Log.
// The other SDKs' loggers (HalleyLog, TMLog, ApkPatchLog) extend it.
package com.tencent.hlyyb.common.util;

import android.util.Log;

public class Logger {
	public static void v(String tag, String msg) {
		Log.v(tag, msg);
	}

	public static void d(String tag, String msg) {
		Log.d(tag, msg);
	}

	public static void debug(String tag, String msg) {
		Log.d(tag, msg);
	}

	public static void i(String tag, String msg) {
		Log.i(tag, msg);
	}

	public static void info(String tag, String msg) {
		Log.i(tag, msg);
	}

	public static void warn(String tag, String msg) {
		Log.w(tag, msg);
	}

	public static void error(String tag, String msg) {
		Log.e(tag, msg);
	}
}
