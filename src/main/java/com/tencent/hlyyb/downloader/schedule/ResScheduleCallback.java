/*
 * Receives the result of one schedule request for a DownloadUrlMgr and releases the CountDownLatch
 * that resSchedule waits on. A successful reply with urls marks the current network scheduled,
 * adds each url as an http or https socket-schedule url, and updates the owner's ttl, schedule
 * string, headers and tag. Failures are only logged. Both methods count the latch down in finally,
 * even when an exception is swallowed.
 */
package com.tencent.hlyyb.downloader.schedule;

import android.text.TextUtils;

import com.tencent.hlyyb.common.blacklist.DeviceInfo;
import com.tencent.hlyyb.common.util.Logger;
import com.tencent.hlyyb.downloader.dispatch.HttpHeader;
import com.tencent.hlyyb.downloader.dispatch.ResScheduleListener;

import java.util.List;
import java.util.concurrent.CountDownLatch;

final class ResScheduleCallback implements ResScheduleListener {
    private DownloadUrlMgr owner;
    private CountDownLatch latch;

    ResScheduleCallback(DownloadUrlMgr owner, CountDownLatch latch) {
        this.owner = owner;
        this.latch = latch;
    }

    @Override
    public final void onResScheduleFail(String url, int errorCode) {
        try {
            Logger.d("halley-downloader-DownloadUrlMgr", "onResScheduleFail for url:" + url + "," + errorCode);
        } catch (Throwable th) {
        } finally {
            this.latch.countDown();
        }
    }

    @Override
    public final void onResScheduleSucc(String url, List<String> urls, long ttl, String schedStr, List<HttpHeader> headers, String schedTag) {
        try {
            Logger.d("halley-downloader-DownloadUrlMgr", "onResScheduleSucc for url:" + url + "," + urls);
            // Early returns count down here and again in finally, and the extra count on a latch
            // of one has no effect.
            if (urls == null || urls.size() <= 0) {
                this.latch.countDown();
                return;
            }
            DeviceInfo.refresh();
            String apnKey = DeviceInfo.getApnKey();
            if (TextUtils.isEmpty(apnKey)) {
                this.latch.countDown();
                return;
            }
            // The network is marked before the urls are added, so it counts as scheduled even if
            // every url string is empty.
            this.owner.markHostScheduled(apnKey);
            for (String ipUrl : urls) {
                if (!TextUtils.isEmpty(ipUrl)) {
                    UrlType urlType = UrlType.Type_CDN_Ip_Socket_Schedule;
                    if (ipUrl.toLowerCase().startsWith("https://")) {
                        urlType = UrlType.Type_CDN_Ip_Socket_Schedule_Https;
                    }
                    this.owner.addUrlByApn(apnKey, ipUrl, urlType);
                }
            }
            // A ttl is stored only when it is positive and none is held. When one is already held,
            // the field is reset to -1. For example, replies of 300 and then 600 leave 300, and
            // then -1.
            if (this.owner.scheduleTtl != -1 || ttl <= 0) {
                ttl = -1;
            }
            this.owner.scheduleTtl = ttl;
            // schedStr follows the same rule: a non-empty value is kept only when the field is
            // empty, and otherwise the field becomes empty.
            if (!TextUtils.isEmpty(this.owner.schedStr) || TextUtils.isEmpty(schedStr)) {
                schedStr = "";
            }
            this.owner.schedStr = schedStr;
            // Headers and tag come only from the first successful reply, before scheduled turns
            // true below.
            if (!this.owner.scheduled) {
                this.owner.ipList = headers;
                this.owner.schedTag = schedTag;
            }
            this.owner.scheduled = true;
        } catch (Throwable th) {
        } finally {
            this.latch.countDown();
        }
    }
}
