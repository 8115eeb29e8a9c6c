// Small working replacement for the assistant SDK's network speed checks, written from this app's
// calls: the same helper as net.NetworkUtil, which holds the code.
package com.tencent.external.tmassistantbase.network;

public class NetworkUtil extends com.tencent.external.tmassistantbase.net.NetworkUtil {
}
