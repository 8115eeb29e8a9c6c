// Stand-in for the download SDK's cloud settings cache: the settings text the cloud pushes has the
// maker's own format, which the tree does not give. This one reads a JSON object {"<env>": {key: value}}.
package com.tencent.hlyyb.common.blacklist;

import org.json.JSONException;
import org.json.JSONObject;

public class ConfigSource {
	private JSONObject settings = new JSONObject();

	public synchronized String getSetting(String key, int env, String guid, String platform, String id, String privateId) {
		JSONObject values = settings.optJSONObject(String.valueOf(env));
		return values == null ? null : values.optString(key, null);
	}

	public synchronized void clear() {
		settings = new JSONObject();
	}

	public synchronized void load(String pushed) {
		try {
			settings = new JSONObject(pushed);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
