/*
 * Parses Build.VERSION.SDK into the SDK level, returning 0 when the string is not a number.
 */
package com.tencent.external.tmassistantsdk.notification.util;

import android.os.Build;

public class AndroidVersion {
	protected static int version = 0;

	public static int getSdkVersion() {
		int ver = 0;
		try {
			ver = Integer.valueOf(Build.VERSION.SDK);
		} catch (NumberFormatException nfe) {

		}
		return ver;
	}
}
