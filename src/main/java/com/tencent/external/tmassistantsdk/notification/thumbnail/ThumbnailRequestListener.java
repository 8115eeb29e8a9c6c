/*
 * Callbacks that ThumbnailRequest.finish calls on each live listener for status 0 or 2.
 */
package com.tencent.external.tmassistantsdk.notification.thumbnail;

public interface ThumbnailRequestListener {
	void onRequestCompleted(ThumbnailRequest request);

	void onRequestFailed(ThumbnailRequest request);
}
