/*
 * Drives one push fetch at a time and turns its result into either a notification or a fallback.
 * sendRequest creates a PushHttpRequest with this engine as its listener. The request field stays
 * non-null until onFinish clears it, so sendRequest calls made in between are ignored. On success
 * the first push item is shown through PushManager2; otherwise the stored push config decides
 * whether PushTimerJob should request a manager push.
 */
package com.tencent.external.tmassistantsdk.notification.sender;

import com.tencent.external.tmassistantbase.util.LogUtil;
import com.tencent.external.tmassistantbase.util.TMLog;
import com.tencent.external.tmassistantsdk.notification.PushManager2;
import com.tencent.external.tmassistantsdk.notification.PushTimerJob;
import com.tencent.external.tmassistantsdk.notification.callback.PushCallback;
import com.tencent.external.tmassistantsdk.notification.config.ConfigStore;
import com.tencent.external.tmassistantsdk.notification.protocol.jce.GetPushRequest;
import com.tencent.external.tmassistantsdk.notification.protocol.jce.GetPushResponse;
import com.tencent.external.tmassistantsdk.notification.protocol.jce.PushConfig;
import com.tencent.external.tmassistantsdk.notification.protocol.jce.PushItem;

import java.util.ArrayList;
import java.util.Iterator;

public class PushEngine implements PushCallback {

    protected static PushEngine instance = null;

    /**
     * Holds the pending request; a non-null value means a fetch is in flight and new sendRequest
     * calls are dropped.
     */
    protected PushHttpRequest request = null;

    protected PushEngine() {
    }

    public static synchronized PushEngine getInstance() {
        if (instance == null) {
            instance = new PushEngine();
        }

        return instance;
    }

    public void sendRequest() {
        if (request != null) {
            LogUtil.info("GetPushEngine", "jxlhPush httpRequest is not null");
        } else {
            request = new PushHttpRequest();
            request.setListener(this);
            LogUtil.info("GetPushEngine", "jxlhPush GetPushEngine sendPushRequest");
            request.sendPushRequest();
        }
    }

    @Override
    public void onFinish(GetPushRequest request, GetPushResponse response, boolean isSucc) {
        // Cleared first, whatever the outcome, so that the next sendRequest can start a new fetch.
        this.request = null;
        // 取第一条推送并发送通知
        if (isSucc) {
            if (response.pushItemList != null && response.pushItemList.size() > 0) {
                // Only the first item is used; any further items in the list are ignored.
                PushItem pushItemNew = response.pushItemList.get(0);
                if (pushItemNew != null) {
                    LogUtil.info("GetPushEngine", "jxlhPush sendNotification ");
                    PushManager2.getInstance().sendNotification(115, pushItemNew);
                } else {
                    LogUtil.info("GetPushEngine", "jxlhPush onPushRequestFinish pushItem is null");
                    // A null first item falls back to a manager push request directly, without
                    // consulting the switch list.
                    PushTimerJob.getInstance().requestManagerPush();
                }
            } else {
                TMLog.i("GetPushEngine",
                        "jxlhPush pushRequest failed and response.pushItemList size = "
                                + (response.pushItemList == null ? 0 : response.pushItemList.size()));
                checkSwitchList();
            }
        } else {
            LogUtil.info("GetPushEngine", "jxlhPush onPushRequestFinish isSucc =" + isSucc);
            checkSwitchList();
        }
    }

    /**
     * Looks for switch type 4 in the stored push config and requests a manager push once for each
     * occurrence. For example, a list of [3, 4] triggers one request and [4, 4] triggers two. A
     * missing config or an empty list does nothing.
     */
    public void checkSwitchList() {
        PushConfig pushConfig = ConfigStore.getInstance().getPushConfig();
        if (pushConfig == null) {
            LogUtil.info("GetPushEngine", "jxlhPush getManagerPush pushConfig is null");
        } else {
            ArrayList<Integer> switchList = pushConfig.switchList;
            if (switchList != null && switchList.size() > 0) {
                LogUtil.info("GetPushEngine", "jxlhPush getManagerPush switchList = " + switchList);
                Iterator<Integer> iterator = switchList.iterator();
                while (iterator.hasNext()) {
                    Integer type = iterator.next();
                    if (type.intValue() == 4) {
                        PushTimerJob.getInstance().requestManagerPush();
                    }
                }
            }
        }
    }
}
