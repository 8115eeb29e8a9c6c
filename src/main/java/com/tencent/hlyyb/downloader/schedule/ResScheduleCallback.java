package com.tencent.hlyyb.downloader.schedule;

import android.text.TextUtils;

import com.tencent.hlyyb.common.blacklist.DeviceInfo;
import com.tencent.hlyyb.common.util.Logger;
import com.tencent.hlyyb.downloader.dispatch.HttpHeader;
import com.tencent.hlyyb.downloader.dispatch.ResScheduleListener;

import java.util.List;
import java.util.concurrent.CountDownLatch;

/**
 * Stores a scheduler reply in the owner. The finally blocks count the latch down on every path, so
 * the wait in resSchedule can end.
 */
final class ResScheduleCallback implements ResScheduleListener {
    private DownloadUrlMgr owner;
    private CountDownLatch latch;

    ResScheduleCallback(DownloadUrlMgr downloadUrlMgr, CountDownLatch countDownLatch) {
        this.owner = downloadUrlMgr;
        this.latch = countDownLatch;
    }

    @Override
    public final void onResScheduleFail(String str, int i) {
        try {
            Logger.d("halley-downloader-DownloadUrlMgr", "onResScheduleFail for url:" + str + "," + i);
        } catch (Throwable th) {
        } finally {
            this.latch.countDown();
        }
    }

    @Override
    public final void onResScheduleSucc(String str, List<String> list, long j, String str2, List<HttpHeader> list2, String str3) {
        try {
            Logger.d("halley-downloader-DownloadUrlMgr", "onResScheduleSucc for url:" + str + "," + list);
            if (list == null || list.size() <= 0) {
                this.latch.countDown();
                return;
            }
            // The key is read again after the request, so urls are stored under the network
            // current when the reply arrives.
            DeviceInfo.refresh();
            String apnKey = DeviceInfo.getApnKey();
            if (TextUtils.isEmpty(apnKey)) {
                this.latch.countDown();
                return;
            }
            this.owner.markHostScheduled(apnKey);
            for (String str4 : list) {
                if (!TextUtils.isEmpty(str4)) {
                    UrlType urlType = UrlType.Type_CDN_Ip_Socket_Schedule;
                    if (str4.toLowerCase().startsWith("https://")) {
                        urlType = UrlType.Type_CDN_Ip_Socket_Schedule_Https;
                    }
                    this.owner.addUrlByApn(apnKey, str4, urlType);
                }
            }
            // A positive ttl is stored only while the stored value is -1. Every other case writes
            // -1.
            if (this.owner.scheduleTtl != -1 || j <= 0) {
                j = -1;
            }
            this.owner.scheduleTtl = j;
            // Likewise schedStr takes a non-empty value only while the stored one is empty.
            // Otherwise it is cleared.
            if (!TextUtils.isEmpty(this.owner.schedStr) || TextUtils.isEmpty(str2)) {
                str2 = "";
            }
            this.owner.schedStr = str2;
            // The header list and tag come only from the first successful reply.
            if (!this.owner.scheduled) {
                this.owner.ipList = list2;
                this.owner.schedTag = str3;
            }
            this.owner.scheduled = true;
        } catch (Throwable th) {
        } finally {
            this.latch.countDown();
        }
    }
}
