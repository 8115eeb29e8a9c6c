// Small replacement for the download SDK's platform channel interface, written from this SDK's calls.
package com.tencent.hlyyb.common.platform;

public interface PlatformChannel extends PlatformModule {
	void setListener(PushListener listener);

	void start();
}
