// Stand-in for the assistant SDK's global settings: the real push, config and stat server belongs to
// the SDK's maker, so its URL is read from the setting "push_server_url", which is empty unless
// something sets it; requests to an empty URL fail at once as malformed.
package com.tencent.external.tmassistantbase.common;

import android.util.Log;

import com.tencent.external.tmassistantbase.util.AppContextHolder;

public class PushTypeMapper {
    private static final PushTypeMapper instance = new PushTypeMapper();

    public static PushTypeMapper getInstance() {
        return instance;
    }

    public String getServerUrl() {
        return AppContextHolder.getInstance().getSharedPreferences().getString("push_server_url", "");
    }

    /** The "via" a push tap hands to the opened page: this app's package and the push type. */
    public String getVia(int pushType) {
        return AppContextHolder.getInstance().getContext().getPackageName() + ".push." + pushType;
    }

    /** Thumbnail logging, on with "adb shell setprop log.tag.TMAssistant DEBUG". */
    public static boolean isLogEnabled() {
        return Log.isLoggable("TMAssistant", Log.DEBUG);
    }
}
