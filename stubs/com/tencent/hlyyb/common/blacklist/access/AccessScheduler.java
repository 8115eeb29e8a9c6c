// Small replacement for the download SDK's access scheduler interface, written from this SDK's calls.
package com.tencent.hlyyb.common.blacklist.access;

import com.tencent.hlyyb.common.blacklist.config.RequestConfig;

public interface AccessScheduler {
	RequestConfig getRequestConfig();
}
