// Small working replacement for the download SDK's upload batch, written from this SDK's calls: what
// one upload carried, handed back with its result.
package com.tencent.hlyyb.common.report;

import java.util.List;

public final class UploadContext {
	public boolean success;
	/** Row ids of a stored batch, null for an in-memory one. */
	List<Long> ids;
	/** Lines of an in-memory batch, null for a stored one. */
	List<String> records;
}
