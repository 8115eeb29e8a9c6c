// Stand-in for the download SDK's HTTP request: its callers talk only to the maker's scheduler and
// report-upload servers, which this build has none of, so execute() fails at once (errorCode -1)
// without connecting anywhere.
package com.tencent.hlyyb.common.net.http;

import com.tencent.hlyyb.common.blacklist.config.RequestConfig;
import com.tencent.hlyyb.common.util.Logger;

import java.util.Map;

public final class HttpRequest {
	private final String url;
	private String tag = "";
	private String category = "";
	public long costTime;

	// What the flags and the count stood for is not known from the calls (both pass false, false, 0, true).
	public HttpRequest(String url, boolean flag1, Map<String, String> headers, byte[] body, int timeoutMs,
			String clientInfo, boolean flag2, int count, boolean flag3, RequestConfig config) {
		this.url = url;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public HttpResponse execute() {
		HttpResponse response = new HttpResponse();
		response.errorCode = -1;
		Logger.info("halley-cloud-HttpRequest", "no server in this build, not sent: " + url);
		return response;
	}

	public void finish(boolean flag) {
	}

	public void report(boolean flag) {
		Logger.info("halley-cloud-HttpRequest", "tag:" + tag + ",category:" + category + ",cost:" + costTime);
	}
}
