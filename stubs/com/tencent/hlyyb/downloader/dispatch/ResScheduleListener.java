// Small replacement for the download SDK's schedule listener interface, written from this SDK's calls.
package com.tencent.hlyyb.downloader.dispatch;

import java.util.List;

public interface ResScheduleListener {
    void onResScheduleFail(String url, int errorCode);

    void onResScheduleSucc(String url, List<String> urls, long ttl, String schedStr, List<HttpHeader> headers, String schedTag);
}
