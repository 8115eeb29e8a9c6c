/*
 * Asks the server for configuration types 1 and 2 and reports the decoded GetConfigResponse to a
 * ConfigCallback. onRequestFinished decodes the original request from head and the reply from
 * body. Any path that does not reach a well-formed response with errorCode zero ends in a single
 * failure callback with a null response.
 */
package com.tencent.external.tmassistantsdk.notification.sender;

import com.qq.taf.jce.JceStruct;
import com.tencent.external.tmassistantbase.common.ProtocolPackage;
import com.tencent.external.tmassistantbase.jce.GetConfigRequest;
import com.tencent.external.tmassistantbase.jce.GetConfigResponse;
import com.tencent.external.tmassistantbase.jce.Request;
import com.tencent.external.tmassistantbase.jce.Response;
import com.tencent.external.tmassistantbase.network.RequestHandler;
import com.tencent.external.tmassistantbase.util.LogUtil;
import com.tencent.external.tmassistantbase.util.TMLog;
import com.tencent.external.tmassistantsdk.notification.callback.ConfigCallback;

import java.util.ArrayList;

public class SettingHttpRequest extends RequestHandler {
	protected ConfigCallback listener = null;

	public void setListener(ConfigCallback callback) {
		listener = callback;
	}

	public void sendConfigRequest() {
		GetConfigRequest configRequest = new GetConfigRequest();
		configRequest.typeList = new ArrayList<Integer>();
		configRequest.typeList.add(Integer.valueOf(1));//推送开关
		configRequest.typeList.add(Integer.valueOf(2));//唤醒（保活）开关

		// Wraps the config request in the common Request envelope and serializes it for
		// RequestHandler to send.
		byte[] requestData = ProtocolPackage.packRequest(ProtocolPackage.buildRequest(configRequest));
		LogUtil.info("GetPushHttpRequest", "jxlhPush sendPushConfigRequest begin...");
		super.sendRequest(requestData);
	}

	@Override
	protected void onRequestFinished(byte[] head, byte[] body, int errorCode) {
		LogUtil.info("GetPushHttpRequest", "jxlhPush GetConfigResponse onFinish errorCode: "
				+ errorCode);
		// With no body the listener is told that the request failed.
		if (body == null) {
			LogUtil.info("GetPushHttpRequest", "jxlhPush GetConfigResponse is null!");
			if (listener != null) {
				listener.onFinish(null, null, false);
			}
			return;
		}

		// 解包
		Response jceResp = ProtocolPackage.unpackResponse(body);
		// The request is decoded from head before the reply is checked, so the failure callback
		// below can still pass it back.
		Request req = (Request) ProtocolPackage.bytesToJce(head, Request.class);

		GetConfigRequest getPushConfigRequest = (GetConfigRequest) ProtocolPackage.bytesToJce(
				req.body, GetConfigRequest.class);
		JceStruct jceResponse = null;
		// Records whether a callback was already made, so the fallback below fires only on paths
		// that made none.
		boolean notified = false;
		if (jceResp != null && jceResp.body != null) {
			jceResponse = ProtocolPackage.unpackJceResponse(jceResp.body, GetConfigResponse.class);

			GetConfigResponse getPushConfigResponse = null;
			if (jceResponse != null) {
				// 回调结果，由监听者更新推送配置和唤醒配置
				if (listener != null && errorCode == 0 && (jceResponse instanceof GetConfigResponse)) {
					getPushConfigResponse = (GetConfigResponse) jceResponse;
					// A nonzero ret still delivers the response, but flagged as failed.
					if (getPushConfigResponse.ret == 0) {
						listener.onFinish(getPushConfigRequest, getPushConfigResponse, true);
					} else {
						listener.onFinish(getPushConfigRequest, getPushConfigResponse, false);
					}
					notified = true;
				}
			} else {
				LogUtil.info("GetPushHttpRequest", "jxlhPush GetConfigResponse is null");
			}
		}
		// Reached after a null envelope, an undecodable reply, a nonzero errorCode or a response
		// of another type; the decoded request is included, but the response is null.
		if (!notified && listener != null) {
			listener.onFinish(getPushConfigRequest, null, false);
		}
		TMLog.i("GetPushHttpRequest", "exit");
	}
}
