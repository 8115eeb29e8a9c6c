// Small replacement for the download SDK's HTTP response, written from this SDK's calls.
package com.tencent.hlyyb.common.net.http;

public final class HttpResponse {
	/** 0 when the exchange completed, negative when it failed before a status arrived. */
	public int errorCode;
	public int httpStatus;
	public byte[] data;
}
