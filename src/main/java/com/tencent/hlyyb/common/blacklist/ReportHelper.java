/*
 * Sends an event through one of two reporting channels and holds a static channel string. When the
 * report_selfchannel_first setting is 1, its default, the event goes to HalleyAction and the call
 * returns true whatever that does. Otherwise UserAction is tried first. HalleyAction is used as a
 * fallback only when UserAction returns false, and then false is returned.
 */
package com.tencent.hlyyb.common.blacklist;

import com.tencent.beacon.event.UserAction;
import com.tencent.hlyyb.common.report.HalleyAction;

import java.util.Map;

public final class ReportHelper {
	private static String channel;

	public static String getChannel() {
		return channel;
	}

	public static void setChannel(String str) {
		channel = str;
	}

	private static boolean reportUserAction(String s, boolean flag, Map<String, String> map) {
		boolean flag1 = false;

		try {
			flag1 = UserAction.onUserAction(s, flag, 0L, 0L, map, true);
		} catch (Throwable throwable) {
		}
		return flag1;
	}

	public static boolean report(String s, boolean flag, Map<String, String> map, boolean flag1, boolean flag2) {
		boolean flag3 = false;

		try {
			if (BlackListHolder.querySetting("report_selfchannel_first", 0, 1, 1) == 1) {
				try {
					HalleyAction.getInstance().report(s, flag, map, false, true);
				}
				catch (Throwable throwable1) {
					throwable1.printStackTrace();
				}
				return true;
			}

			flag3 = reportUserAction(s, flag, map);
			if (flag3) {
				return flag3;
			}
		} catch (Throwable throwable) {
			return flag3;
		}
		try {
			HalleyAction.getInstance().report(s, flag, map, false, true);
		} catch (Throwable throwable) {
			try {
				throwable.printStackTrace();
			} catch (Throwable throwable2) {
			}
		}

		return flag3;
	}

}
