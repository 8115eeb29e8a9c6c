/*
 * Builds and sends a GetPushRequest, then reports the decoded outcome to a PushCallback. The
 * request's type map comes from the switch list of the stored push config. When type 3 is enabled,
 * ids of pushes shown today are read from a cached file and sent as idList. RequestHandler
 * delivers the reply to onRequestFinished, which unpacks the envelope and reports to the listener,
 * with success only when errorCode and the response's ret are both zero.
 */
package com.tencent.external.tmassistantsdk.notification.sender;

import android.content.Context;

import com.qq.taf.jce.JceStruct;
import com.tencent.external.tmassistantbase.common.ProtocolPackage;
import com.tencent.external.tmassistantbase.jce.Request;
import com.tencent.external.tmassistantbase.jce.Response;
import com.tencent.external.tmassistantbase.network.RequestHandler;
import com.tencent.external.tmassistantbase.util.AppContextHolder;
import com.tencent.external.tmassistantbase.util.LogUtil;
import com.tencent.external.tmassistantsdk.notification.callback.PushCallback;
import com.tencent.external.tmassistantsdk.notification.config.ConfigStore;
import com.tencent.external.tmassistantsdk.notification.protocol.jce.GetPushRequest;
import com.tencent.external.tmassistantsdk.notification.protocol.jce.GetPushResponse;
import com.tencent.external.tmassistantsdk.notification.protocol.jce.PushConfig;
import com.tencent.external.tmassistantsdk.notification.util.FileUtil2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class PushHttpRequest extends RequestHandler {

	/**
	 * Must be set before sendPushRequest, because the no-config branch calls it directly.
	 */
	protected PushCallback listener = null;

	public void setListener(PushCallback callback) {
		listener = callback;
	}

	public void sendPushRequest() {
		GetPushRequest pushReq = new GetPushRequest();
		Context context = AppContextHolder.getInstance().getContext();
		PushConfig pushConfig = ConfigStore.getInstance().getPushConfig();
		// Proceeds only with a stored config whose switch list is non-empty; otherwise the
		// listener is told of failure at once, without any network call.
		if (pushConfig != null&&pushConfig.switchList.size()>0) {
			ArrayList<Integer> typeList = new ArrayList<Integer>();
			Map<Integer, Integer> typeMap = new HashMap<Integer, Integer>();
			ArrayList<Integer> switchList = pushConfig.switchList;
			if (switchList != null && switchList.size() > 0) {
				Iterator<Integer> iterator = switchList
						.iterator();
				while (iterator.hasNext()) {
					Integer type = iterator.next();
					// Each enabled type maps to 1, and duplicates collapse into one key; for
					// example, [1, 3, 3] gives {1=1, 3=1}.
					typeMap.put(type.intValue(), 1);
				}
				pushReq.typeMap = typeMap;
			}
			LogUtil.info("GetPushHttpRequest", "jxlhPush request.typeMap = "
					+ pushReq.typeMap);
			ArrayList<Long> showedPushId = new ArrayList<Long>();
			String pushFilePath = FileUtil2.getPushDir()+"/push_config.txt";
			Map<String,String> pushInfoMap = new HashMap<String,String>();
			// The cached object is cast to a String-to-String map; a null result leaves the empty
			// map in place, so no ids are sent.
			Object cachePushList = FileUtil2.readTodayObjectFromFile(pushFilePath);
			if (cachePushList != null){
				pushInfoMap = (HashMap<String,String>) cachePushList;
			}
			// Shown ids are attached only when type 3 is enabled and the cache has at least one
			// entry.
			if (pushInfoMap != null && pushInfoMap.size()>0
					&& pushReq.typeMap!=null&&pushReq.typeMap.containsKey(3)){
					// push_idlist holds either one id or several joined by colons. For example,
					// "12:34" becomes idList [12, 34] and "12" becomes [12]. A non-numeric part
					// makes Long.parseLong throw.
					String pushId_idlist = pushInfoMap.get("push_idlist");
					if (pushId_idlist != null){
						if(pushId_idlist.contains(":")){
							String[] split = pushId_idlist.split(":");
							if (split.length >0){
								for(String showedId : split){
									long showedid = Long.parseLong(showedId);
									showedPushId.add(Long.valueOf(showedid));
									LogUtil.info("GetPushHttpRequest", "jxlhPush add showedPushId = "+showedid);
								}
								pushReq.idList = showedPushId;
							}
						}else{
							 showedPushId.add(Long.parseLong(pushId_idlist));
							 pushReq.idList = showedPushId;
						}
					}
			}
			// Wraps the JCE request in the common Request envelope and serializes it for
			// RequestHandler to send.
			byte[] requestData = ProtocolPackage.packRequest(ProtocolPackage.buildRequest(pushReq));
			LogUtil.info("GetPushHttpRequest", "jxlhPush sendPushRequest");
			super.sendRequest(requestData);
		} else {
			LogUtil.info("GetPushHttpRequest", "jxlhPush pushConfig error and not sendPushRequest "
					+ " pushConfig=" + pushConfig + ",context="+context);
			listener.onFinish(null, null, false);
		}

	}

	@Override
	protected void onRequestFinished(byte[] head, byte[] body, int errorCode) {
		LogUtil.info("GetPushHttpRequest", "enter");
		LogUtil.info("GetPushHttpRequest", "errorCode: " + errorCode);
		if (body == null) {
			LogUtil.info("GetPushHttpRequest", "jxlhPush response is null!");
			LogUtil.info("GetPushHttpRequest", "exit");
			listener.onFinish(null,null,false);
			return;
		}

		// 解包
		Response jceResp = ProtocolPackage.unpackResponse(body);
		// The request passed to the listener is the one decoded from head, not an object kept from
		// sendPushRequest.
		Request req = (Request) ProtocolPackage.bytesToJce(head, Request.class);

		GetPushRequest getPushRequest = (GetPushRequest) ProtocolPackage.bytesToJce(
				req.body, GetPushRequest.class);
		LogUtil.info("GetPushHttpRequest", "jxlhPush jceResp = "+jceResp);
		JceStruct jceResponse = null;
		if (jceResp != null && jceResp.body != null) {
			jceResponse = ProtocolPackage.unpackJceResponse(jceResp.body, GetPushResponse.class);
			LogUtil.info("GetPushHttpRequest", "jxlhPush after unpageageJceResponse jceResponse = "+jceResponse);
			GetPushResponse getPushResponse = null;
			if (jceResponse != null) {
				// With a nonzero errorCode or a response of another type, the listener gets a
				// failure.
				if (listener != null && errorCode == 0 && (jceResponse instanceof GetPushResponse)) {
					getPushResponse = (GetPushResponse) jceResponse;
					// A decoded response with a nonzero ret is still passed to the listener, but
					// flagged as failed.
					if (getPushResponse.ret == 0) {
						LogUtil.info("GetPushHttpRequest", "jxlhPush onPushRequestFinish GetPushResponse = "+jceResponse);
						listener.onFinish(getPushRequest,getPushResponse,true);
					} else {
						listener.onFinish(getPushRequest,getPushResponse,false);
					}
				} else if (listener != null) {
					listener.onFinish(null,null,false);
				}
			} else {
				LogUtil.info("GetPushHttpRequest", "jxlhPush jceResponse is null");
				listener.onFinish(null,null,false);
			}
		}else{
			LogUtil.info("GetPushHttpRequest", "jxlhPush jceResp is null");
			listener.onFinish(null,null,false);
		}
		LogUtil.info("GetPushHttpRequest", "exit");
	}
}
