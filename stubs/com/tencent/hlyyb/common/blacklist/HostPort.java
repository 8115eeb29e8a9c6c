// Small working replacement for the download SDK's host:port pair, written from this SDK's calls;
// toStorageString() gives the "host:port" form that BlackListHolder stores and parses back.
package com.tencent.hlyyb.common.blacklist;

public final class HostPort {
	public final String host;
	public final int port;

	public HostPort(String host, int port) {
		this.host = host;
		this.port = port;
	}

	public HostPort copy() {
		return new HostPort(host, port);
	}

	/** Hosts compare without case, ports exactly. */
	public boolean matches(HostPort other) {
		return other != null && port == other.port && host != null && host.equalsIgnoreCase(other.host);
	}

	public String toStorageString() {
		return host + ":" + port;
	}

	public String describe() {
		return toStorageString();
	}
}
