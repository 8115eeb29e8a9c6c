// Small working replacement for the assistant SDK's WAP gateway settings, written from this app's
// calls: a WAP access point's gateway is the proxy its APN sets, which Android reports as the
// default proxy (none: null host, port -1, and the request fails).
package com.tencent.external.tmassistantbase.network;

import android.net.Proxy;

final class ApnProxyConfig {
    static final String WAP_PROXY_HOST = Proxy.getDefaultHost();
    static final String CTWAP_PROXY_HOST = WAP_PROXY_HOST;
    static final int PROXY_PORT = Proxy.getDefaultPort();
}
