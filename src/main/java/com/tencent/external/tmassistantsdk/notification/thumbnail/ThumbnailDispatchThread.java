/*
 * Feeds thumbnail requests from the manager's waiting queue to its downloader, keeping the running
 * map no larger than the downloader's thread count. The thread waits on waitingRequests while it
 * is empty and on runningRequestsMap while all slots are taken, so it depends on other threads
 * notifying those objects. It then drains requests through takeNextRequest. It submits new URLs,
 * hands URLs already running to mergeThumbnailRequest, and re-queues the one request it took when
 * the slots run out.
 */
package com.tencent.external.tmassistantsdk.notification.thumbnail;

import android.util.Log;

import com.tencent.external.tmassistantbase.common.PushTypeMapper;

class ThumbnailDispatchThread extends Thread {

    final ThumbnailManager manager;

    public ThumbnailDispatchThread(ThumbnailManager manager) {
        super("Thunmbnail-thread");
        this.manager = manager;
    }

    @Override
    public void run() {
        // Continuing this label re-tests manager.enabled; clearing the flag ends the thread the
        // next time control returns here.
        dispatchLoop:
        while (manager.enabled) {
            while (true) {
                // wait until a request is queued
                synchronized (manager.waitingRequests) {
                    // The check and the wait share the queue's lock, so a notify cannot land
                    // between them.
                    if (manager.waitingRequests.size() == 0) {
                        try {
                            if (PushTypeMapper.isLogEnabled()) {
                                Log.d("GodFather", "ThumbnailManager asyncTaskDispatchThread call wait for mThumbnailWaitingRequests.size is " + manager.waitingRequests.size());
                            }
                            manager.waitingRequests.wait();
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        continue dispatchLoop;
                    }
                }
                while (true) {
                    boolean go_waiting;
                    // wait until a download slot is free
                    synchronized (manager.runningRequestsMap) {
                        // With 4 downloader threads and 4 URLs in the map, nothing is submitted
                        // until the map shrinks and is notified.
                        if (manager.runningRequestsMap.size() >= manager.downloader.getThreadCount()) {
                            try {
                                if (PushTypeMapper.isLogEnabled()) {
                                    Log.d("GodFather", "ThumbnailManager asyncTaskDispatchThread call wait for mThumbnailRunningRequestMap.size is " + manager.runningRequestsMap.size() + " & mThumbnailDownloader.getThumbnailTaskExecutorNumber is " + manager.downloader.getThreadCount());
                                }
                                manager.runningRequestsMap.wait();
                            } catch (InterruptedException e2) {
                                e2.printStackTrace();
                            }
                            // Goes back to the slot check only, not to the enabled flag.
                            continue;
                        }
                        go_waiting = false;
                    }
                    ThumbnailRequest request;
                    while (true) {
                        // Null means nothing more is queued and ends this batch.
                        request = manager.takeNextRequest();
                        if (request == null) {
                            if (PushTypeMapper.isLogEnabled()) {
                                Log.d("GodFather", "ThumbnailManager asyncTaskDispatchThread run fetch request is null, mThumbnailWaitingRequestsMap.size is " + manager.waitingRequests.size() + " mThumbnailRunningRequestMap.size is " + manager.runningRequestsMap.size());
                            }
                            break;
                        }
                        synchronized (manager.runningRequestsMap) {
                            // Capacity is tested again for each request, since the lock was
                            // released while fetching it.
                            if (manager.runningRequestsMap.size() < manager.downloader.getThreadCount()) {
                                // A URL already in the map is not submitted twice.
                                if (manager.runningRequestsMap.get(request.getUrl()) == null) {
                                    request.setStatus(1);
                                    manager.downloader.submitRequest(request);
                                    manager.runningRequestsMap.put(request.getUrl(), request);
                                    if (PushTypeMapper.isLogEnabled()) {
                                    }
                                } else {
                                    if (PushTypeMapper.isLogEnabled()) {
                                        Log.d("GodFather", "ThumbnailManager asyncTaskDispatchThread url is " + request.getUrl() + " type is " + request.getType() + " already on the way.");
                                    }
                                    manager.mergeThumbnailRequest(request);
                                }
                                continue;
                            }
                            if (PushTypeMapper.isLogEnabled()) {
                                Log.d("GodFather", "ThumbnailManager asyncTaskDispatchThread go waiting for mThumbnailRunningRequestMap.size is " + manager.runningRequestsMap.size() + " getThumbnailTaskExecutorNumber is " + manager.downloader.getThreadCount());
                            }
                            // The request is already out of the queue, so it is flagged to be put
                            // back rather than lost.
                            go_waiting = true;
                        }
                        break;
                    }
                    if (go_waiting) {
                        // Re-queued outside the map lock, so a later pass can take it once a slot
                        // frees.
                        manager.addToWaitThumbnailRequest(request);
                    }
                    continue dispatchLoop;
                }
            }
        }
    }

}
