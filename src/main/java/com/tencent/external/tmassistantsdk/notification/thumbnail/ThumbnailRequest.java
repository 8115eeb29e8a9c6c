/*
 * Tracks one thumbnail download for a URL and the listeners waiting on it. Listeners are held as
 * weak references registered with a reference queue, so registering does not keep them alive, and
 * collected ones are purged on the next add. finish stores the outcome, calls each live listener
 * for success or failure, then drops every listener. Equality and hash use only the URL.
 */
package com.tencent.external.tmassistantsdk.notification.thumbnail;

import android.graphics.Bitmap;
import android.util.Log;

import com.tencent.external.tmassistantbase.common.PushTypeMapper;

import java.lang.ref.Reference;
import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class ThumbnailRequest {

	private String url;
	private int type;
	protected ArrayList<WeakReference<ThumbnailRequestListener>> listeners;
	protected ReferenceQueue<ThumbnailRequestListener> referenceQueue;
	public long createdTime;
	public int retryCount;
	public int failureCount;
	/**
	 * Stays -1 until setStatus is called; setStatus keeps it within -1 to 3.
	 */
	private int status = -1;
	public Bitmap bitmap;

	public ThumbnailRequest(String url, int type) {
		this.url = url;
		// Types outside 2 to 11 become 1.
		this.type = normalizeType(type);
		referenceQueue = new ReferenceQueue<ThumbnailRequestListener>();
		listeners = new ArrayList<WeakReference<ThumbnailRequestListener>>();
		createdTime = System.currentTimeMillis();
		retryCount = 0;
		failureCount = 0;
		bitmap = null;
	}

	public void addRequestListener(ThumbnailRequestListener listener) {
		if (listener != null) {

			// drop references whose listeners were garbage collected
			Reference<? extends ThumbnailRequestListener> ref;
			// Only references whose listeners were collected are enqueued, so exactly those
			// entries are removed.
			while ((ref = referenceQueue.poll()) != null) {
				listeners.remove(ref);
			}

			for (WeakReference<ThumbnailRequestListener> entry : listeners) {
				ThumbnailRequestListener rl = entry.get();
				// Compared by identity: the same object is kept once, while an equal but distinct
				// one is added.
				if (rl == listener) {
					if (PushTypeMapper.isLogEnabled()) {
						Log.d("GodFather", "ThumbnailRequest addRequestListener for url " + url + " listener is "
								+ listener.getClass().getName() + " repeated.");
					}
					return;
				}
			}

			if (PushTypeMapper.isLogEnabled()) {
				Log.d("GodFather", "ThumbnailRequest addRequestListener for url " + url + " listener is "
						+ listener.getClass().getName());
			}
			WeakReference<ThumbnailRequestListener> wr = new WeakReference<ThumbnailRequestListener>(listener,
					referenceQueue);
			listeners.add(wr);
		}
	}

	public void removeRequestListener(ThumbnailRequestListener listener) {
		WeakReference<ThumbnailRequestListener> listenerRemoved = null;
		if (listener != null) {
			for (WeakReference<ThumbnailRequestListener> wr : listeners) {
				ThumbnailRequestListener rl = wr.get();
				// Add keeps each object only once, so removing the first identical entry removes
				// it fully.
				if (rl == listener) {
					listenerRemoved = wr;
					break;
				}
			}
			if (listenerRemoved != null) {
				listeners.remove(listenerRemoved);
			}
		}
	}

	public boolean mergeRequestListeners(ThumbnailRequest request) {
		if (request != null) {
			for (WeakReference<ThumbnailRequestListener> wr : request.getListeners()) {
				ThumbnailRequestListener rl = wr.get();
				// Collected listeners come back as null, which addRequestListener ignores.
				addRequestListener(rl);
				if (rl != null && PushTypeMapper.isLogEnabled()) {
					Log.d("GodFather", "ThumbnailRequest mergeRequestListener for url " + url + " listener is" + rl.getClass().getName());
				}
			}
			// True for any non-null request, even one with no listeners.
			return true;
		} else {
			return false;
		}
	}

	public int getListenerCount() {
		// Includes references whose listeners were collected but not yet purged by an add.
		return listeners.size();
	}

	private void clearRequestListeners() {
		if (PushTypeMapper.isLogEnabled()) {
			Log.d("GodFather", "ThumbnailRequest clearRequestListeners for url " + url);
		}
		listeners.clear();
	}

	private void notifyCompleted() {
		// A copy is iterated so a callback may add or remove listeners without a
		// ConcurrentModificationException.
		for (WeakReference<ThumbnailRequestListener> wr : new ArrayList<WeakReference<ThumbnailRequestListener>>(listeners)) {
			ThumbnailRequestListener listener = wr.get();
			if (listener != null) {
				if (PushTypeMapper.isLogEnabled()) {
					Log.d("GodFather", "ThumbnailRequest doRequestCompletedForListeners for url " + url + " listener is "
							+ listener.getClass().getName());
				}
				listener.onRequestCompleted(this);
			}
		}
	}

	private void notifyFailed() {
		for (WeakReference<ThumbnailRequestListener> wr : new ArrayList<WeakReference<ThumbnailRequestListener>>(listeners)) {
			ThumbnailRequestListener listener = wr.get();
			if (listener != null) {
				if (PushTypeMapper.isLogEnabled()) {
					Log.d("GodFather", "ThumbnailRequest doRequestFailedForListeners for url " + url + " listener is "
							+ listener.getClass().getName());
				}
				listener.onRequestFailed(this);
			}
		}
	}

	public void setStatus(int status) {
		switch (status) {
		case -1:
		case 0:
		case 1:
		case 2:
		case 3:
			this.status = status;
			break;
		default:
			// Any other value, e.g. 7, is stored as 2.
			this.status = 2;
			break;
		}
	}

	public void finish(int status) {
		if (PushTypeMapper.isLogEnabled()) {
			Log.d("GodFather", "ThumbnailRequest doRequestDoneForListeners for url " + url + " request stat is " + status);
		}
		setStatus(status);
		// The switch tests the argument, not the stored status: finish(7) stores 2 yet notifies no
		// one.
		switch (status) {
		case 0:
			notifyCompleted();
			break;
		case 2:
			notifyFailed();
			break;
		default:
			break;
		}
		// A later finish reaches only listeners added after this one.
		clearRequestListeners();
	}

	public static int normalizeType(int type) {
		// e.g. 0 or 12 gives 1; 5 is returned as is.
		switch (type) {
		default:
			return 1;
		case 2:
		case 3:
		case 4:
		case 5:
		case 6:
		case 7:
		case 8:
		case 9:
		case 10:
		case 11:
			break;
		}
		return type;
	}

	public ArrayList<WeakReference<ThumbnailRequestListener>> getListeners() {
		// Returns the live list, not a copy; mergeRequestListeners iterates another request's list
		// through it.
		return listeners;
	}

	@Override
	public boolean equals(Object o) {
		if (o == null) {
			return false;
		}
		ThumbnailRequest p = (ThumbnailRequest) o;
		// Matches hashCode, so requests differing only in type, status or listeners are equal.
		return url.equals(p.url);
	}

	@Override
	public int hashCode() {
		return url.hashCode();
	}

	public String getUrl() {
		return url;
	}

	public int getType() {
		return type;
	}


}
