// Small working replacement for the download SDK's header pair, written from this SDK's calls.
package com.tencent.hlyyb.downloader.dispatch;

public final class HttpHeader {
    public final String name;
    public final String value;

    public HttpHeader(String name, String value) {
        this.name = name;
        this.value = value;
    }
}
