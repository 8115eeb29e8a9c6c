// Small working replacement for the download SDK's schedule request body, written from this SDK's calls.
package com.tencent.hlyyb.common.module.protocol.request.body;

import org.json.JSONException;
import org.json.JSONObject;

public final class ResScheduleInfo {
	public String url;
	public long fileSize;
	public int firstSchedule;

	public JSONObject toJson() {
		JSONObject json = new JSONObject();
		try {
			json.put("url", url).put("fileSize", fileSize).put("firstSchedule", firstSchedule);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}
}
