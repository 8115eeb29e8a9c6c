// Small working replacement for OkGo 2.x's callback base, written from this app's calls. Every
// method but convertSuccess runs on the main thread.
package com.lzy.okgo.callback;

import com.lzy.okgo.request.BaseRequest;

import okhttp3.Call;
import okhttp3.Response;

public abstract class AbsCallback<T> {
    public void onBefore(BaseRequest request) {
    }

    public abstract void onSuccess(T t, Call call, Response response);

    /** response is null when no reply came. */
    public void onError(Call call, Response response, Exception e) {
    }

    /** Last of all: t on success, e on failure. */
    public void onAfter(T t, Exception e) {
    }

    public void downloadProgress(long currentSize, long totalSize, float progress, long networkSpeed) {
    }

    /** Turns a 2xx reply into the result, on okhttp's thread. */
    public abstract T convertSuccess(Response response) throws Exception;
}
