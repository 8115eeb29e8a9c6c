// Small working replacement for OkGo 2.x's GET request, written from this app's calls: the
// parameters go URL-encoded into the query.
package com.lzy.okgo.request;

import okhttp3.Request;

public class GetRequest extends BaseRequest<GetRequest> {
    public GetRequest(String url) {
        super(url);
    }

    @Override
    protected Request.Builder requestBuilder() {
        return new Request.Builder().url(urlWithParams()).get();
    }
}
