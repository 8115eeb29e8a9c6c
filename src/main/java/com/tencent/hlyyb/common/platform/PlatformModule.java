/*
 * Control calls that ModuleRegistry accepts and hands down to its platform channel.
 */
package com.tencent.hlyyb.common.platform;

public interface PlatformModule {

	void flush();

	void setLogLevel(int logLevel);

	void setUserId(String userId);

	void setDebug(boolean isDebug);

	void release();

}
