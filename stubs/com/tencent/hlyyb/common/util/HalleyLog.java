// Small working replacement for the download SDK's second logger name, written from this SDK's
// calls; it hands everything to Logger.
package com.tencent.hlyyb.common.util;

public final class HalleyLog {
	public static void verbose(String tag, String msg) {
		Logger.v(tag, msg);
	}

	public static void debug(String tag, String msg) {
		Logger.debug(tag, msg);
	}

	public static void info(String tag, String msg) {
		Logger.info(tag, msg);
	}
}
