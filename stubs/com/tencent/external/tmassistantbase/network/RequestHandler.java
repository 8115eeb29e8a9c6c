// Small working replacement for the assistant SDK's request sender, written from this app's calls:
// posts the packed request on a worker thread (PostHttpRequest) and hands the request and response
// bytes with the result code to onRequestFinished.
package com.tencent.external.tmassistantbase.network;

import java.net.HttpURLConnection;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public abstract class RequestHandler {
    static final Integer RESULT = 0;
    private static final ExecutorService executor = Executors.newCachedThreadPool();
    HttpURLConnection connection;

    protected void sendRequest(byte[] data) {
        executor.submit(new PostHttpRequest(this, data));
    }

    void notifyResult(byte[] request, byte[] response, int errorCode) {
        onRequestFinished(request, response, errorCode);
    }

    protected abstract void onRequestFinished(byte[] head, byte[] body, int errorCode);
}
