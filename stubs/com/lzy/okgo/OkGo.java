// Small working replacement for OkGo 2.x's entry point, written from this app's calls: one shared
// okhttp3 client, requests by tag, and a main-thread Handler that delivers every callback.
package com.lzy.okgo;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.cookie.store.CookieStore;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;

import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;

import okhttp3.Call;
import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.Dispatcher;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class OkGo {
    private static OkGo instance;

    private final Handler delivery = new Handler(Looper.getMainLooper());
    private final Dispatcher dispatcher = new Dispatcher();
    private final OkHttpClient.Builder builder = new OkHttpClient.Builder().dispatcher(dispatcher)
            .addInterceptor(new Interceptor() {
                @Override
                public Response intercept(Chain chain) throws IOException {
                    return retryAndLog(chain);
                }
            });
    private OkHttpClient client;
    private String debugTag;
    private boolean logException;
    private int retryCount;
    private CacheMode cacheMode = CacheMode.NO_CACHE;
    private long cacheTime = -1;
    // REQUEST_FAILED_READ_CACHE: the last good result per request, with the time it was stored
    private final Map<String, Object[]> cache = new ConcurrentHashMap<>();

    /** Creates the shared client; nothing of the application itself is needed here. */
    public static void init(Application app) {
        getInstance();
    }

    public static synchronized OkGo getInstance() {
        if (instance == null) instance = new OkGo();
        return instance;
    }

    public static GetRequest get(String url) {
        return new GetRequest(url);
    }

    public static PostRequest post(String url) {
        return new PostRequest(url);
    }

    /** Logs each request and reply under tag (none with Level.OFF); logException also logs failures. */
    public OkGo debug(String tag, Level level, boolean logException) {
        this.debugTag = level == Level.OFF ? null : tag;
        this.logException = logException;
        return this;
    }

    // Timeouts in milliseconds; 0 means none, as in okhttp.
    public synchronized OkGo setConnectTimeout(long ms) {
        builder.connectTimeout(ms, TimeUnit.MILLISECONDS);
        client = null;
        return this;
    }

    public synchronized OkGo setReadTimeOut(long ms) {
        builder.readTimeout(ms, TimeUnit.MILLISECONDS);
        client = null;
        return this;
    }

    public synchronized OkGo setWriteTimeOut(long ms) {
        builder.writeTimeout(ms, TimeUnit.MILLISECONDS);
        client = null;
        return this;
    }

    /** How many times a request that failed with an IOException is sent again. */
    public OkGo setRetryCount(int retryCount) {
        this.retryCount = retryCount;
        return this;
    }

    /** The cache mode of requests that set none themselves. */
    public OkGo setCacheMode(CacheMode cacheMode) {
        this.cacheMode = cacheMode;
        return this;
    }

    /** How long, in milliseconds, a cached result stays usable; -1 for ever. */
    public OkGo setCacheTime(long cacheTime) {
        this.cacheTime = cacheTime;
        return this;
    }

    public synchronized OkGo setCookieStore(final CookieStore store) {
        builder.cookieJar(new CookieJar() {
            @Override
            public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
                store.saveCookie(url, cookies);
            }

            @Override
            public List<Cookie> loadForRequest(HttpUrl url) {
                return store.loadCookie(url);
            }
        });
        client = null;
        return this;
    }

    /** Cancels every queued or running call whose request carries this tag. */
    public void cancelTag(Object tag) {
        if (tag == null) return;
        for (Call call : dispatcher.queuedCalls()) {
            if (tag.equals(call.request().tag())) call.cancel();
        }
        for (Call call : dispatcher.runningCalls()) {
            if (tag.equals(call.request().tag())) call.cancel();
        }
    }

    public void cancelAll() {
        dispatcher.cancelAll();
    }

    public synchronized OkHttpClient getOkHttpClient() {
        if (client == null) client = builder.build();
        return client;
    }

    public CacheMode getCacheMode() {
        return cacheMode;
    }

    /** Runs r on the main thread: at once when already there, else posted. */
    public void runOnMain(Runnable r) {
        if (Looper.myLooper() == Looper.getMainLooper()) r.run();
        else delivery.post(r);
    }

    public void putCache(String key, Object value) {
        cache.put(key, new Object[]{value, System.currentTimeMillis()});
    }

    /** The cached result for key, or null when there is none or it has expired. */
    public Object getCache(String key) {
        Object[] entry = cache.get(key);
        if (entry == null) return null;
        if (cacheTime >= 0 && System.currentTimeMillis() - (Long) entry[1] > cacheTime) {
            cache.remove(key);
            return null;
        }
        return entry[0];
    }

    public void logFailure(Exception e) {
        if (debugTag != null && logException) Log.w(debugTag, "request failed", e);
    }

    private Response retryAndLog(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        if (debugTag != null) Log.d(debugTag, "--> " + request.method() + " " + request.url());
        long start = System.nanoTime();
        for (int attempt = 0; ; attempt++) {
            try {
                Response response = chain.proceed(request);
                if (debugTag != null) Log.d(debugTag, "<-- " + response.code() + " " + request.url()
                        + " (" + TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - start) + "ms)");
                return response;
            } catch (IOException e) {
                if (attempt >= retryCount || chain.call().isCanceled()) throw e;
            }
        }
    }
}
