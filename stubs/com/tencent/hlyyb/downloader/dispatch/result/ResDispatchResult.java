// Stand-in for the download SDK's schedule reply parser: the scheduler server's reply format is not
// in the tree. This one reads keys named after its fields ("urls", "ttl", "schedStr", "headers", "schedTag").
package com.tencent.hlyyb.downloader.dispatch.result;

import com.tencent.hlyyb.downloader.dispatch.HttpHeader;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class ResDispatchResult {
    public boolean success;
    public List<String> urls = new ArrayList<>();
    public long ttl = -1;
    public String schedStr = "";
    public List<HttpHeader> headers = new ArrayList<>();
    public String schedTag = "";

    /** A missing object is a failure. */
    public ResDispatchResult(JSONObject json, String url) {
        if (json == null) return;
        JSONArray list = json.optJSONArray("urls");
        for (int i = 0; list != null && i < list.length(); i++) {
            urls.add(list.optString(i));
        }
        ttl = json.optLong("ttl", -1);
        schedStr = json.optString("schedStr");
        schedTag = json.optString("schedTag");
        JSONObject headerObj = json.optJSONObject("headers");
        if (headerObj != null) {
            for (Iterator<String> it = headerObj.keys(); it.hasNext(); ) {
                String name = it.next();
                headers.add(new HttpHeader(name, headerObj.optString(name)));
            }
        }
        success = true;
    }
}
