// Stand-in for the download SDK's per-request settings: they come from the access scheduler's
// servers, so this one carries none and requests use their own defaults.
package com.tencent.hlyyb.common.blacklist.config;

public class RequestConfig {
}
