/*
 * Holds query-parameter and setting key names; the selflink strings are built once at class load
 * from selfLinkKey, so later changes to that non-final field leave them unchanged.
 */
package com.tencent.external.tmassistantsdk.notification.config;

public final class ConfigKeys {
	// selflink参数名
	public static String selfLinkKey = "selflink";
	// 追加在已有参数后的selflink参数
	public static final String selfLinkParam = new StringBuilder().append("&").append(selfLinkKey).append("=1").toString();
	// 作为首个参数的selflink参数
	public static final String selfLinkQuery = new StringBuilder().append("?").append(selfLinkKey).append("=1").toString();
	
	// 推送升级应用列表key
	public static String pushUpdateAppListKey = "push_update_app_list";
	public static String mobileAccelKey = "mobileaccel";
	public static String spaceCleanKey = "spaceclean";
	
}
