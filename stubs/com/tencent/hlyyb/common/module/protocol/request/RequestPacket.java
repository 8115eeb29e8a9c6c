// Small working replacement for the download SDK's request packet, written from this SDK's calls:
// the params map sent as one JSON object. The scheduler server's own framing is not in the tree.
package com.tencent.hlyyb.common.module.protocol.request;

import org.json.JSONObject;

import java.nio.charset.Charset;
import java.util.LinkedHashMap;
import java.util.Map;

public final class RequestPacket {
	public final Map<String, Object> params = new LinkedHashMap<>();

	public byte[] toBytes() {
		return new JSONObject(params).toString().getBytes(Charset.forName("UTF-8"));
	}
}
