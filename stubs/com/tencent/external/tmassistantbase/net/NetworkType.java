// Small working replacement for the assistant SDK's network kinds, written from this app's calls.
package com.tencent.external.tmassistantbase.net;

public enum NetworkType {
    NO_NETWORK, WIFI, NET_2G, NET_3G, NET_4G
}
