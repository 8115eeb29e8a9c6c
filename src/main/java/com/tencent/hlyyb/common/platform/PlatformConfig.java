/*
 * Carries the settings for starting the platform: app id, channel, cloud and force-update flags, a
 * token and an extras Bundle.
 */
package com.tencent.hlyyb.common.platform;

import android.os.Bundle;

public final class PlatformConfig {
	private String token = "";
	private int appId;
	private String channel;
	public boolean cloudEnabled = false;
	public boolean forceUpdate = false;
	public Bundle extras;

	public PlatformConfig(int appId, String channel, boolean cloudEnabled, boolean forceUpdate, String token, Bundle extras) {
		this.appId = appId;
		this.channel = channel;
		this.cloudEnabled = cloudEnabled;
		this.forceUpdate = forceUpdate;
		this.token = token;
		this.extras = extras;
	}

	@Override
	public final String toString() {
		// Extras are left out; e.g. appId 5, channel "c", flags true and false, and token "t" give
		// "appid:5,c,true,false,t".
		return "appid:" + this.appId + "," + this.channel + "," + this.cloudEnabled + "," + this.forceUpdate + "," + this.token;
	}
}
