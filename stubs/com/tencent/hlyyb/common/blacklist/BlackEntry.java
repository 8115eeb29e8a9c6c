// Small working replacement for the download SDK's blacklist record, written from this SDK's calls:
// a blacklisted entry and the time it was added.
package com.tencent.hlyyb.common.blacklist;

final class BlackEntry {
	final HostPort entry;
	final long timestamp;

	BlackEntry(HostPort entry, long timestamp) {
		this.entry = entry;
		this.timestamp = timestamp;
	}
}
