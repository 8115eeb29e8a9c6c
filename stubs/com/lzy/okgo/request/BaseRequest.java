// Small working replacement for OkGo 2.x's request builder, written from this app's calls: sends
// the request with okhttp3 and hands the outcome to the callback on the main thread, in the order
// onBefore -> onSuccess or onError -> onAfter. A reply other than 2xx is an error; a cancelled
// call reports nothing.
package com.lzy.okgo.request;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.model.HttpParams;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

@SuppressWarnings("unchecked")
public abstract class BaseRequest<R extends BaseRequest> {
    protected final String url;
    protected final HttpParams params = new HttpParams();
    private Object tag;
    private CacheMode cacheMode = OkGo.getInstance().getCacheMode();
    private long connTimeOut, readTimeOut, writeTimeOut; // ms; 0 keeps OkGo's own

    public BaseRequest(String url) {
        this.url = url;
    }

    public R tag(Object tag) {
        this.tag = tag;
        return (R) this;
    }

    public R connTimeOut(long ms) {
        connTimeOut = ms;
        return (R) this;
    }

    public R readTimeOut(long ms) {
        readTimeOut = ms;
        return (R) this;
    }

    public R writeTimeOut(long ms) {
        writeTimeOut = ms;
        return (R) this;
    }

    public R cacheMode(CacheMode cacheMode) {
        this.cacheMode = cacheMode;
        return (R) this;
    }

    public R params(String key, String value, boolean... isReplace) {
        params.put(key, value, isReplace);
        return (R) this;
    }

    public R params(Map<String, String> map, boolean... isReplace) {
        for (Map.Entry<String, String> e : map.entrySet()) params.put(e.getKey(), e.getValue(), isReplace);
        return (R) this;
    }

    public R params(HttpParams httpParams) {
        params.put(httpParams);
        return (R) this;
    }

    /** The url with the parameters URL-encoded into its query. */
    protected String urlWithParams() {
        StringBuilder sb = new StringBuilder();
        try {
            for (Map.Entry<String, List<String>> e : params.urlParamsMap.entrySet()) {
                for (String value : e.getValue()) {
                    sb.append('&').append(URLEncoder.encode(e.getKey(), "UTF-8"))
                            .append('=').append(URLEncoder.encode(value, "UTF-8"));
                }
            }
        } catch (UnsupportedEncodingException e) {
            throw new AssertionError(e);
        }
        if (sb.length() == 0) return url;
        return url + (url.indexOf('?') >= 0 ? sb : sb.replace(0, 1, "?"));
    }

    protected abstract Request.Builder requestBuilder();

    public <T> void execute(final AbsCallback<T> callback) {
        final OkGo okGo = OkGo.getInstance();
        okGo.runOnMain(new Runnable() {
            @Override
            public void run() {
                callback.onBefore(BaseRequest.this);
                Request request;
                try {
                    request = requestBuilder().tag(tag).build();
                } catch (IllegalArgumentException e) { // a malformed url
                    fail(callback, null, null, e);
                    return;
                }
                OkHttpClient client = okGo.getOkHttpClient();
                if (connTimeOut > 0 || readTimeOut > 0 || writeTimeOut > 0) {
                    OkHttpClient.Builder builder = client.newBuilder(); // same dispatcher: cancelTag still works
                    if (connTimeOut > 0) builder.connectTimeout(connTimeOut, TimeUnit.MILLISECONDS);
                    if (readTimeOut > 0) builder.readTimeout(readTimeOut, TimeUnit.MILLISECONDS);
                    if (writeTimeOut > 0) builder.writeTimeout(writeTimeOut, TimeUnit.MILLISECONDS);
                    client = builder.build();
                }
                client.newCall(request).enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        fail(callback, call, null, e);
                    }

                    @Override
                    public void onResponse(Call call, Response response) {
                        try {
                            if (!response.isSuccessful()) {
                                fail(callback, call, response, new IOException("HTTP " + response.code() + " " + response.message()));
                                return;
                            }
                            T t = callback.convertSuccess(response);
                            if (cacheMode == CacheMode.REQUEST_FAILED_READ_CACHE) okGo.putCache(urlWithParams(), t);
                            succeed(callback, call, response, t);
                        } catch (Exception e) {
                            fail(callback, call, response, e);
                        } finally {
                            response.close();
                        }
                    }
                });
            }
        });
    }

    private <T> void succeed(final AbsCallback<T> callback, final Call call, final Response response, final T t) {
        OkGo.getInstance().runOnMain(new Runnable() {
            @Override
            public void run() {
                if (call.isCanceled()) return;
                callback.onSuccess(t, call, response);
                callback.onAfter(t, null);
            }
        });
    }

    private <T> void fail(final AbsCallback<T> callback, final Call call, final Response response, final Exception e) {
        OkGo okGo = OkGo.getInstance();
        okGo.logFailure(e);
        if (cacheMode == CacheMode.REQUEST_FAILED_READ_CACHE && call != null) {
            T cached = (T) okGo.getCache(urlWithParams());
            if (cached != null) {
                // A cached result is reported through onSuccess with a null response, whereas OkGo
                // 2.x reports a cache hit through the callback's onCacheSuccess.
                succeed(callback, call, null, cached);
                return;
            }
        }
        okGo.runOnMain(new Runnable() {
            @Override
            public void run() {
                if (call != null && call.isCanceled()) return;
                callback.onError(call, response, e);
                callback.onAfter(null, e);
            }
        });
    }
}
