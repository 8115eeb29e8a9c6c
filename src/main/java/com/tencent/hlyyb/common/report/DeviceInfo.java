/*
 * Reads device and app descriptors from Build and the package manager into static strings that
 * report records read. The fields stay empty strings until init runs, so it must be called before
 * records are built. init sets userAgent as model;Android release,level sdk, then the app version,
 * package name, brand and model.
 */
package com.tencent.hlyyb.common.report;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;

public final class DeviceInfo {
	public static String userAgent = "";
	public static String packageName = "";
	public static String appVersion = "";
	public static String brand = "";
	public static String model = "";

	private static String getModel() {
		// If reading Build.MODEL throws, the literal text null is returned.
		String mod = "null";
		try {
			mod = Build.MODEL;
			return mod;
		} catch (Throwable e) {
		}

		return mod;
	}

	public static void init(Context context) {
		userAgent = new StringBuffer().append(getModel()).append(";Android ")
				.append(getOsVersion()).append(",level ")
				.append(getSdkLevel()).toString();

		appVersion = getAppVersion(context);

		packageName = context.getPackageName();

		brand = getBrand();

		model = getModel();
	}

	private static String getOsVersion() {
		String version = "null";
		try {
			version = Build.VERSION.RELEASE;
		} catch (Throwable e) {
			return version;
		}
		return version;
	}

	private static String getAppVersion(Context context) {
		String ret = "";
		String pkg = context.getPackageName();
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(
					pkg, 0);
			String name = info.versionName;
			int code = info.versionCode;
			// A missing or blank versionName yields only the versionCode, e.g. code 42 gives 42.
			if ((name == null) || (name.trim().length() <= 0)) {
				ret = new StringBuilder().append("").append(code)
						.toString();
			} else {
				// strip characters that would break the '|'-separated record format
				name = name.trim().replace('\n', ' ').replace('\r', ' ')
						.replace("|", "%7C");
				int char_len1 = 0;

				char[] chars1 = name.toCharArray();
				for (int j = 0; j < chars1.length; j++) {
					if (chars1[j] == '.') {
						char_len1 = char_len1 + 1;
					}
				}
				if (char_len1 < 3) {
					ret = new StringBuilder().append(name).append(".")
							.append(code).toString();
				} else {
					ret = name;
				}
			}
		} catch (Throwable e) {
			// Any failure, including a failed package lookup, yields an empty version string.
			ret = "";
		}
		return ret;
	}

	private static String getSdkLevel() {
		String level = "null";
		try {
			level = Build.VERSION.SDK;
		} catch (Throwable e) {
			return level;
		}
		return level;
	}

	private static String getBrand() {
		// Unlike the other getters, a failure here returns a real null rather than the text null.
		String brand = null;
		try {
			brand = Build.BRAND;
		} catch (Throwable e) {
			return null;
		}
		return brand;
	}
}
