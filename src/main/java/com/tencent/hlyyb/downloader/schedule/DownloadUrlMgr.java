/*
 * Keeps the candidate download urls for one file and decides which one to try next. The CDN domain
 * url from the constructor, an optional source domain url, and a HostUrls per network (keyed by
 * the device's APN key) together form the candidate set, and pending urls sit in their own list.
 * resSchedule asks a remote scheduler over HTTP for CDN IP urls when the current network has no
 * scheduled HostUrls. The ResScheduleCallback it creates writes the reply back through
 * addUrlByApn, markHostScheduled and the package fields. selectUrl and pickSocketUrl then read
 * those lists to choose a url, and idCounter gives every UrlEntry created here or in HostUrls its
 * id.
 */
package com.tencent.hlyyb.downloader.schedule;

import android.os.SystemClock;
import android.text.TextUtils;

import com.tencent.hlyyb.common.blacklist.DeviceInfo;
import com.tencent.hlyyb.common.blacklist.config.RequestConfig;
import com.tencent.hlyyb.common.platform.ModuleRegistry;
import com.tencent.hlyyb.common.module.protocol.request.RequestPacket;
import com.tencent.hlyyb.common.module.protocol.request.body.ResScheduleInfo;
import com.tencent.hlyyb.common.net.http.HttpRequest;
import com.tencent.hlyyb.common.net.http.HttpResponse;
import com.tencent.hlyyb.common.util.Logger;
import com.tencent.hlyyb.common.util.NumberUtil;
import com.tencent.hlyyb.downloader.dispatch.HttpHeader;
import com.tencent.hlyyb.downloader.dispatch.ResScheduleListener;
import com.tencent.hlyyb.downloader.dispatch.result.ResDispatchResult;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;

public final class DownloadUrlMgr {
    public UrlEntry srcDomainUrl;
    List<HttpHeader> ipList;
    /**
     * Stays -1 unless the constructor is given another size, and is sent as-is in the schedule
     * request.
     */
    private long fileSize = -1L;
    /**
     * Keyed by APN key, so each network the device has used keeps its own url lists. Entries are
     * only added in this class, never removed.
     */
    private Map<String, HostUrls> hostMap = new ConcurrentHashMap<>();
    /**
     * Shared id source for this manager and its HostUrls. Every new UrlEntry takes the next value.
     */
    AtomicInteger idCounter = new AtomicInteger(0);
    /**
     * -1 means no ttl is held. Only ResScheduleCallback.onResScheduleSucc writes it.
     */
    volatile long scheduleTtl = -1L;
    String schedStr = "";
    String schedTag = "";
    /**
     * Becomes true after the first successful schedule reply with urls. While it is false,
     * resSchedule sends firstSchedule 1 and the callback also keeps the reply's headers and tag.
     */
    volatile boolean scheduled = false;
    /**
     * Every method that reads or changes this list does so under its own monitor.
     */
    private final List<UrlEntry> pendingUrls = new ArrayList<>();
    public UrlEntry cdnDomainUrl;

    public DownloadUrlMgr(String url, long fileSize) {
        this.cdnDomainUrl = new UrlEntry(url, UrlType.Type_CDN_Domain);
        // The counter is drawn here first, so the CDN domain url always has id 0.
        this.cdnDomainUrl.setId(this.idCounter.getAndIncrement());
        this.fileSize = fileSize;
    }

    /**
     * Steps through the https socket-schedule list of the given network. With [A,B], a null or
     * unlisted current gives A, A gives B, and B gives null. A missing HostUrls, or an absent or
     * empty list, also gives null. indexOf compares with equals, while HostUrls.nextUrl compares
     * by identity.
     */
    private UrlEntry nextInHost(String apnKey, UrlEntry current) {
        UrlEntry next = null;
        HostUrls hostUrls = this.hostMap.get(apnKey);
        if (hostUrls == null) {
            return null;
        }
        synchronized (hostUrls) {
            List httpsList = hostUrls.httpsCdnIpUrls;
            if (httpsList == null || httpsList.size() <= 0) {
            } else {
                int indexOf = httpsList.indexOf(current);
                if (indexOf == -1) {
                    next = (UrlEntry) httpsList.get(0);
                } else if (indexOf != httpsList.size() - 1) {
                    next = (UrlEntry) httpsList.get(indexOf + 1);
                }
            }
        }
        return next;
    }

    /**
     * Uses the same stepping as nextInHost, over the pending list: with [P1,P2], a null or unknown
     * current gives P1, P1 gives P2, and P2 gives null.
     */
    private UrlEntry nextInPending(UrlEntry current) {
        UrlEntry next = null;
        synchronized (this.pendingUrls) {
            if (this.pendingUrls.size() > 0) {
                int indexOf = this.pendingUrls.indexOf(current);
                if (indexOf == -1) {
                    next = this.pendingUrls.get(0);
                } else if (indexOf != this.pendingUrls.size() - 1) {
                    next = this.pendingUrls.get(indexOf + 1);
                }
            }
        }
        return next;
    }

    /**
     * The check and the insert happen under the map's lock, so two threads asking for the same new
     * key share one HostUrls. A null or empty key gives null and creates nothing.
     */
    private HostUrls getOrCreateHost(String apnKey) {
        if (TextUtils.isEmpty(apnKey)) {
            return null;
        }
        HostUrls hostUrls;
        synchronized (this.hostMap) {
            hostUrls = this.hostMap.get(apnKey);
            if (hostUrls == null) {
                hostUrls = new HostUrls(this, apnKey);
                this.hostMap.put(apnKey, hostUrls);
            }
        }
        return hostUrls;
    }

    /**
     * Creates the HostUrls for the current network if needed. The result is therefore null only
     * when the APN key is empty or the chosen jump url was never set. Domain and outer types map
     * to the CDN jump url, and every other type maps to the source jump url.
     */
    public final UrlEntry getUrlByType(UrlType urlType) {
        HostUrls hostUrls = getOrCreateHost(DeviceInfo.getApnKey());
        if (hostUrls == null) {
            return null;
        } else if (urlType == UrlType.Type_CDN_Domain || urlType == UrlType.Type_Outer) {
            return hostUrls.cdnJumpUrl;
        } else {
            return hostUrls.srcJumpUrl;
        }
    }

    /**
     * Tries in order: with tryHttpsSchedule the next https socket-schedule url, with tryPending the
     * next pending url, and, unless skipList, the next url in the same list as the current entry.
     * After that it steps through types with UrlEntry.nextType(type, wrap) until one gives a url.
     */
    public final UrlEntry selectUrl(String apnKey, UrlEntry current, boolean wrap, boolean skipList, boolean tryPending, boolean tryHttpsSchedule) {
        UrlEntry next;
        if (tryHttpsSchedule) {
            next = nextInHost(apnKey, current);
            if (next != null) {
                return next;
            }
        }
        next = null;
        if (tryPending) {
            next = nextInPending(current);
            if (next != null) {
                return next;
            }
        }
        // The type walk below steps from the current entry's type, or from null when there is no
        // current entry.
        UrlType urlType = current != null ? current.type : null;
        // Only a current entry of a list type is followed inside its own list. nextUrl gives null
        // at the list end or when the entry is not found, and then the type walk takes over.
        if (!(skipList || current == null || !UrlEntry.isListType(current.type))) {
            HostUrls hostUrls = this.hostMap.get(apnKey);
            if (hostUrls != null) {
                next = hostUrls.nextUrl(current);
                if (next != null) {
                    return next;
                }
            }
        }
        // Step through the url types until one of them yields a url
        int length = UrlType.allTypes().length;
        // The counter limits the walk to one step per url type, so it ends even when no type
        // yields a url, for example IP types on a network without HostUrls.
        while (next == null && length > 0) {
            urlType = UrlEntry.nextType(urlType, wrap);
            if (UrlEntry.isIpType(urlType)) {
                HostUrls hostUrls = this.hostMap.get(apnKey);
                if (hostUrls != null) {
                    next = hostUrls.getUrl(urlType);
                }
            } else if (urlType == UrlType.Type_Src_Domain) {
                next = this.srcDomainUrl;
            } else {
                next = this.cdnDomainUrl;
            }
            length--;
        }
        // Falls back to the CDN domain url when no type gave one.
        if (next == null) {
            next = this.cdnDomainUrl;
        }
        return next;
    }

    /**
     * With httpsScheduleFirst, an https socket-schedule url not skipped is taken first even if
     * already used. Else it takes the first unused url not skipped, in getAllUrls order, which starts with
     * the CDN domain url. Returns null when the current network has no HostUrls.
     */
    public final synchronized UrlEntry pickSocketUrl(List<String> skipped, boolean httpsScheduleFirst) {
        HostUrls hostUrls = this.hostMap.get(DeviceInfo.getApnKey());
        if (hostUrls == null) {
            return null;
        }
        // getAllUrls builds a new list, so iterating it here does not hold the HostUrls lock.
        List allUrls = hostUrls.getAllUrls();
        if (allUrls == null) {
            return null;
        }
        Iterator it;
        if (httpsScheduleFirst) {
            it = allUrls.iterator();
            while (it.hasNext()) {
                UrlEntry urlEntry = (UrlEntry) it.next();
                // skipped must not be null. Matching is on the url string, so an entry of any type
                // whose url is in skipped is passed over.
                if (urlEntry.type == UrlType.Type_CDN_Ip_Socket_Schedule_Https && !skipped.contains(urlEntry.url)) {
                    return urlEntry;
                }
            }
        }
        it = allUrls.iterator();
        while (it.hasNext()) {
            UrlEntry urlEntry = (UrlEntry) it.next();
            // This pass checks the used flag, unlike the https pass above, so it returns only
            // fresh urls.
            if (!urlEntry.isUsed() && !skipped.contains(urlEntry.url)) {
                return urlEntry;
            }
        }
        return null;
    }

    public final String getSchedTag() {
        return this.schedTag;
    }

    /**
     * Runs the whole request on the calling thread: the HTTP call, the parsing and the callback
     * all finish before the latch wait below starts.
     */
    public final void resSchedule(int i) {
        boolean needed = false;
        DeviceInfo.refresh();
        String apnKey = DeviceInfo.getApnKey();
        if (!TextUtils.isEmpty(apnKey)) {
            HostUrls hostUrls = this.hostMap.get(apnKey);
            // A request goes out only when the APN key is non-empty and that network's HostUrls is
            // missing or not yet marked scheduled. After a successful reply with urls, later calls
            // on the same network do nothing.
            if (hostUrls == null || !hostUrls.scheduled) {
                needed = true;
            }
        }
        if (needed) {
            CountDownLatch countDownLatch = new CountDownLatch(1);
            ResScheduleListener resScheduleCallback = new ResScheduleCallback(this, countDownLatch);
            Logger.v("halley-downloader-DownloadUrlMgr", "start resSchedule url:" + this.cdnDomainUrl.url);
            // Stays 1 until some network has had a successful reply with urls, and is 0 after
            // that.
            int firstSchedule = !this.scheduled ? 1 : 0;
            String url = this.cdnDomainUrl.url;
            long size = this.fileSize;
            long startTime = SystemClock.elapsedRealtime();
            RequestPacket requestPacket = new RequestPacket();
            ResScheduleInfo scheduleInfo = new ResScheduleInfo();
            scheduleInfo.url = url;
            scheduleInfo.fileSize = size;
            scheduleInfo.firstSchedule = firstSchedule != 0 ? 1 : 0;
            Object scheduleJson = scheduleInfo.toJson();
            requestPacket.params.put("resScheduleInfo", scheduleJson);
            Logger.d("halley-downloader-ResSchedulerHttp", "HttpResScheduler req:" + new String(requestPacket.toBytes()));
            byte[] body = requestPacket.toBytes();
            String clientInfo = NumberUtil.getClientInfo();
            RequestConfig requestConfig = ModuleRegistry.getInstance().getAccessScheduler().getRequestConfig();
            HttpRequest request = new HttpRequest("https://res-scheduler.example/cloud",
                    false, null, body, 8000, clientInfo, false, 0, true, requestConfig);
            request.setTag("res_sche");
            HttpResponse response = request.execute();
            Logger.d("halley-downloader-ResSchedulerHttp", "HttpResScheduler rsp code:" + response.errorCode + ",httpStatus:" + response.httpStatus);
            // Only status 200 with error code 0 and a non-empty body is parsed. A failed transport
            // passes the response error code to the callback, while an empty body, a parse error
            // or an unsuccessful result reports -1.
            if (response.httpStatus == 200 && response.errorCode == 0) {
                byte[] data = response.data;
                if (!NumberUtil.isEmpty(data)) {
                    try {
                        String rspData = new String(data);
                        JSONObject jsonObject = new JSONObject(rspData);
                        Logger.d("halley-downloader-ResSchedulerHttp", "HttpResScheduler rspData:" + rspData);
                        // The result is built from the ResDispatch object of the reply, and its
                        // success flag chooses which callback runs.
                        ResDispatchResult result = new ResDispatchResult(jsonObject.optJSONObject("ResDispatch"), url);
                        if (result.success) {
                            resScheduleCallback.onResScheduleSucc(url, result.urls, result.ttl, result.schedStr, result.headers, result.schedTag);
                        } else {
                            resScheduleCallback.onResScheduleFail(url, -1);
                        }
                    } catch (Throwable th) {
                        resScheduleCallback.onResScheduleFail(url, -1);
                        th.printStackTrace();
                    }
                } else {
                    resScheduleCallback.onResScheduleFail(url, -1);
                }
            } else {
                resScheduleCallback.onResScheduleFail(url, response.errorCode);
            }
            // Cost time is set before report, so the report covers the request, the parsing and
            // the callback together.
            request.costTime = SystemClock.elapsedRealtime() - startTime;
            request.report(false);
            ModuleRegistry.getInstance().setLogLevel(2);
            // Wait for the schedule callback, at most 20 seconds
            try {
                long elapsedRealtime = SystemClock.elapsedRealtime();
                countDownLatch.await(20000, TimeUnit.MILLISECONDS);
                Logger.i("halley-downloader-DownloadUrlMgr", "resSchedule time:" + (SystemClock.elapsedRealtime() - elapsedRealtime));
            } catch (InterruptedException e) {
            }
        }
    }

    /**
     * Marks the entry pending and appends it with no duplicate check. The entry keeps whatever id
     * it already had.
     */
    public final void addPendingUrl(UrlEntry urlEntry) {
        synchronized (this.pendingUrls) {
            urlEntry.pending = true;
            this.pendingUrls.add(urlEntry);
        }
    }

    /**
     * Each non-empty call replaces the source domain url with a new entry and a new id. Empty
     * input keeps the old entry.
     */
    public final void setSrcDomain(String url) {
        if (!TextUtils.isEmpty(url)) {
            this.srcDomainUrl = new UrlEntry(url, UrlType.Type_Src_Domain);
            this.srcDomainUrl.setId(this.idCounter.getAndIncrement());
        }
    }

    /**
     * Only the first CDN jump url per network is kept, because HostUrls.setCdnJump ignores later
     * ones.
     */
    public final void addCdnJump(String apnKey, String url) {
        if (!TextUtils.isEmpty(apnKey) && !TextUtils.isEmpty(url)) {
            HostUrls hostUrls = getOrCreateHost(apnKey);
            if (hostUrls != null) {
                hostUrls.setCdnJump(url);
            }
        }
    }

    /**
     * The url joins its type's list in that network's HostUrls. Duplicates (ignoring case) and
     * types without a list are dropped there, yet the log line is still written.
     */
    public final void addUrlByApn(String apnKey, String url, UrlType urlType) {
        if (!TextUtils.isEmpty(apnKey) && !TextUtils.isEmpty(url)) {
            HostUrls hostUrls = getOrCreateHost(apnKey);
            if (hostUrls != null) {
                hostUrls.addUrl(url, urlType);
                Logger.i("halley-downloader-DownloadUrlMgr", "addUrlByApn...apn:" + apnKey + ",type:" + urlType + ",url:" + url);
            }
        }
    }

    /**
     * Returns a new list of new HttpHeader objects, so callers can change it without touching the
     * stored headers. Returns null until a first successful reply has set them.
     */
    public final List<HttpHeader> getIpList() {
        if (this.ipList == null) {
            return null;
        }
        List<HttpHeader> arrayList;
        synchronized (this.ipList) {
            arrayList = new ArrayList<>();
            for (HttpHeader httpHeader : this.ipList) {
                arrayList.add(new HttpHeader(httpHeader.name, httpHeader.value));
            }
        }
        return arrayList;
    }

    /**
     * Creates the HostUrls if needed, so the flag holds even for a network with no urls yet.
     */
    public final void markHostScheduled(String apnKey) {
        if (!TextUtils.isEmpty(apnKey)) {
            HostUrls hostUrls = getOrCreateHost(apnKey);
            if (hostUrls != null) {
                hostUrls.scheduled = true;
            }
        }
    }

    public final void addSrcJump(String apnKey, String url) {
        if (!TextUtils.isEmpty(apnKey) && !TextUtils.isEmpty(url)) {
            HostUrls hostUrls = getOrCreateHost(apnKey);
            if (hostUrls != null) {
                hostUrls.setSrcJump(url);
            }
        }
    }

    public final long getScheduleTtl() {
        return this.scheduleTtl;
    }

    public final String getSchedStr() {
        return this.schedStr;
    }

    public final int getPendingCount() {
        int size;
        synchronized (this.pendingUrls) {
            size = this.pendingUrls.size();
        }
        return size;
    }

    /**
     * getAllUrls always contains the CDN domain url, so the count is at least 1. It is also 1 when
     * the current network has no HostUrls.
     */
    public final int getCandidateCount() {
        int count = 1;
        HostUrls hostUrls = this.hostMap.get(DeviceInfo.getApnKey());
        if (hostUrls == null) {
            return 1;
        }
        List allUrls = hostUrls.getAllUrls();
        if (allUrls != null) {
            count = allUrls.size();
        }
        return count;
    }

    /**
     * True only when the current network has at least one socket-schedule url, http or https. App
     * input, header and jump urls do not count.
     */
    public final boolean hasUrls() {
        boolean found = false;
        HostUrls hostUrls = this.hostMap.get(DeviceInfo.getApnKey());
        if (hostUrls == null) {
            return false;
        }
        List list = hostUrls.cdnIpUrls;
        if (list != null && list.size() > 0) {
            found = true;
        }
        if (!found) {
            list = hostUrls.httpsCdnIpUrls;
            if (list != null && list.size() > 0) {
                found = true;
            }
        }
        return found;
    }

    /**
     * The CDN domain entry is tagged 0 and the source domain entry 1, each ending with ';', and
     * each network's HostUrls string follows. For example, with only a CDN domain url and no
     * networks the result is "0,<entry>;".
     */
    public final String describe() {
        StringBuilder stringBuilder = new StringBuilder();
        if (this.cdnDomainUrl != null) {
            stringBuilder.append(0).append(",").append(this.cdnDomainUrl).append(";");
        }
        if (this.srcDomainUrl != null) {
            stringBuilder.append(1).append(",").append(this.srcDomainUrl).append(";");
        }
        Iterator it = this.hostMap.keySet().iterator();
        while (it.hasNext()) {
            HostUrls hostUrls = this.hostMap.get((String) it.next());
            if (hostUrls != null) {
                stringBuilder.append(hostUrls).append(";");
            }
        }
        return stringBuilder.toString();
    }
}
