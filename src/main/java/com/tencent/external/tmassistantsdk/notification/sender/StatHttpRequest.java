/*
 * Wraps a list of StatItem in a StatReportRequest, sends it, and turns the reply into a
 * StatCallback result carrying an error code. The code is zero when errorCode and the response's
 * ret were both zero. A nonzero ret is passed on as the error code with the response attached, and
 * transport failures pass errorCode with a null response.
 */
package com.tencent.external.tmassistantsdk.notification.sender;

import com.qq.taf.jce.JceStruct;
import com.tencent.external.tmassistantbase.common.ProtocolPackage;
import com.tencent.external.tmassistantbase.jce.Request;
import com.tencent.external.tmassistantbase.jce.Response;
import com.tencent.external.tmassistantbase.jce.StatItem;
import com.tencent.external.tmassistantbase.jce.StatReportRequest;
import com.tencent.external.tmassistantbase.jce.StatReportResponse;
import com.tencent.external.tmassistantbase.network.RequestHandler;
import com.tencent.external.tmassistantbase.util.LogUtil;
import com.tencent.external.tmassistantbase.util.TMLog;
import com.tencent.external.tmassistantsdk.notification.callback.StatCallback;

import java.util.ArrayList;

public class StatHttpRequest extends RequestHandler {
	protected StatCallback listener = null;

	public void setListener(StatCallback callback) {
		listener = callback;
	}

	public void sendStatRequest(ArrayList<StatItem> data) {
		StatReportRequest statReportRequest = new StatReportRequest();
		statReportRequest.data = data;
		byte[] requestData = ProtocolPackage.packRequest(ProtocolPackage.buildRequest(statReportRequest));
		LogUtil.info("GetPushHttpRequest", "jxlhPush sendStatReportRequest");
		super.sendRequest(requestData);
	}

	@Override
	protected void onRequestFinished(byte[] head,byte[] body,int errorCode){
		TMLog.i("GetPushHttpRequest", "errorCode: "+errorCode);
		// With no body, or no decodable response, the listener gets a null response and the
		// error code, so StatEngine can release its pending request.
		if(body == null){
			TMLog.i("GetPushHttpRequest", "response is null");
			if (listener != null) {
				// head may be null in this branch, so the request is decoded only when head is
				// present.
				Request req = head != null ? (Request) ProtocolPackage.bytesToJce(head, Request.class) : null;
				listener.onFinish(req != null ? (StatReportRequest) ProtocolPackage.bytesToJce(
						req.body, StatReportRequest.class) : null, null, errorCode);
			}
			return;
		}else{
			//解包
			Response jceResp = ProtocolPackage.unpackResponse(body);
			Request req = (Request) ProtocolPackage.bytesToJce(head, Request.class);
			StatReportRequest request = (StatReportRequest) ProtocolPackage.bytesToJce(
					req.body, StatReportRequest.class);
			JceStruct jceResponse = null;
			if (jceResp != null && jceResp.body != null) {
				jceResponse = ProtocolPackage.unpackJceResponse(jceResp.body,
						StatReportResponse.class);
				if (jceResponse != null) {
					if (listener != null && errorCode==0) {
						if (jceResponse instanceof StatReportResponse) {
							StatReportResponse response = (StatReportResponse) jceResponse;
							// On failure ret becomes the error code; for example, ret 5 reaches
							// the listener as errorCode 5 even when the transport errorCode was 0.
							if (response.ret == 0) {
								//上报成功
								listener.onFinish(request, response, 0);
							}else{
								//上报失败
								listener.onFinish(request, response, response.ret);
							}
						}
					}else{
						//回包失败
						listener.onFinish(request, null, errorCode);
					}
				}
			}
			// Covers a missing envelope or an undecodable reply; for example, a null jceResp.body
			// leaves jceResponse null, and the listener gets the request with errorCode and no
			// response.
			if (jceResponse == null && listener != null) {
				listener.onFinish(request, null, errorCode);
			}
			TMLog.i("GetPushHttpRequest", "exit");
		}
	}
}
