// Small working replacement for the download SDK's second logger name, written from this SDK's
// calls; Logger holds the code.
package com.tencent.hlyyb.common.util;

public final class HalleyLog extends Logger {
	public static void verbose(String tag, String msg) {
		v(tag, msg);
	}
}
