package com.velmerex.sfnemm.http.httptools;

import android.content.Context;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.request.GetRequest;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Asynchronous GET through OkGo. The answer comes back on the main thread to the AsyncCallback,
 * with the request code the caller chose. Requests are tagged with the context, so
 * OkGo.getInstance().cancelTag(context) cancels them.
 */
public class AsyncUtils {

    public interface AsyncCallback {
        void success(int requestCode, String data);

        /** statusCode is the HTTP status (-1 without a reply); msg is the error's text. */
        void fail(int requestCode, int statusCode, String data, String msg);
    }

    /**
     * "&name=value", to append to a URL that already has its "?". The value is not encoded, so a
     * value may itself carry further "&k=v" pairs; okhttp percent-encodes spaces and non-ASCII
     * characters when it sends the URL.
     */
    public static String setParam(String name, String value) {
        return "&" + name + "=" + value;
    }

    public static void get(Context context, String url, int requestCode, AsyncCallback callback) {
        get(context, url, requestCode, 0, callback);
    }

    /** timeout in seconds for connect, read and write; 0 keeps OkGo's own. */
    public static void get(Context context, String url, final int requestCode, int timeout,
                           final AsyncCallback callback) {
        GetRequest request = OkGo.get(url).tag(context).cacheMode(CacheMode.NO_CACHE);
        if (timeout > 0) {
            request.connTimeOut(timeout * 1000L).readTimeOut(timeout * 1000L).writeTimeOut(timeout * 1000L);
        }
        request.execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                callback.success(requestCode, s);
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                callback.fail(requestCode, response == null ? -1 : response.code(), e.getMessage(), e.toString());
            }
        });
    }
}
