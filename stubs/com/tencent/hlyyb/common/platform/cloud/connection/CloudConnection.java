// Stand-in for the download SDK's cloud connection: the real one keeps a connection to the maker's
// cloud servers and pushes settings through the listener; this one connects nowhere and pushes nothing.
package com.tencent.hlyyb.common.platform.cloud.connection;

import com.tencent.hlyyb.common.platform.PlatformChannel;
import com.tencent.hlyyb.common.platform.PushListener;
import com.tencent.hlyyb.common.util.Logger;

public final class CloudConnection implements PlatformChannel {
	private static final CloudConnection instance = new CloudConnection();

	public static CloudConnection getInstance() {
		return instance;
	}

	@Override
	public void setListener(PushListener listener) {
	}

	@Override
	public void start() {
		Logger.info("halley-cloud-CloudConnection", "no cloud server in this build, nothing to connect");
	}

	@Override
	public void flush() {
	}

	@Override
	public void setLogLevel(int logLevel) {
	}

	@Override
	public void setUserId(String userId) {
	}

	@Override
	public void setDebug(boolean isDebug) {
	}

	@Override
	public void release() {
	}
}
