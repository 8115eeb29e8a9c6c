/*
 * Finishes the bookkeeping when a thumbnail load ends. Both callbacks hold the lock of the
 * manager's running map while they remove the request's URL from it. They then give the outcome to
 * any duplicate request parked in the repeat map for that URL. Once fewer requests run than the
 * downloader's thread count, they wake one waiter on the running map. Only the success path copies
 * the bitmap to the duplicate and calls persistCache, and it does so at most once per step of the
 * manager's timer.
 */
package com.tencent.external.tmassistantsdk.notification.thumbnail;

import android.util.Log;

import com.tencent.external.tmassistantbase.common.PushTypeMapper;

class ThumbnailCompletionListener implements ThumbnailRequestListener {
   /**
    * Manager whose maps, downloader and timer are read and changed here, always while holding the
    * running map's lock.
    */
   final ThumbnailManager manager;

   ThumbnailCompletionListener(ThumbnailManager manager) {
      this.manager = manager;
   }

   @Override
   public void onRequestCompleted(ThumbnailRequest request) {
      // The running map's monitor serializes these updates and must be held for the notify()
      // below; without it notify throws IllegalMonitorStateException.
      synchronized (this.manager.runningRequestsMap) {
         // Only a request still listed as running is processed; a second completion for the same
         // URL, or one never registered, only logs.
         if(this.manager.runningRequestsMap.remove(request.getUrl()) != null) {
            if(PushTypeMapper.isLogEnabled()) {
               Log.d("GodFather", "ThumbnailManager thumbnailRequestCompleted url is " + request.getUrl());
            }

            // A duplicate request for the same URL, parked while this one ran, takes this result
            // instead of loading again.
            ThumbnailRequest repeated = this.manager.runningRepeatRequestsMap.remove(request.getUrl());
            if(repeated != null) {
               if(PushTypeMapper.isLogEnabled()) {
                  Log.d("GodFather", "ThumbnailManager thumbnailRequestCompleted url is " + request.getUrl() + " type is " + request.getType() + " do repeate request callback. mThumbnailRunningRequestRepeateMap.size is " + this.manager.runningRepeatRequestsMap.size());
               }

               // The duplicate receives the same bitmap object and is finished with status 0, the
               // value the load task also uses for success.
               repeated.bitmap = request.bitmap;
               repeated.finish(0);
            }

            // Example: with 3 downloader threads and 2 requests left running after the removal, 2
            // < 3, so one waiter is woken to start another request.
            if(this.manager.runningRequestsMap.size() < this.manager.downloader.getThreadCount()) {
               if(PushTypeMapper.isLogEnabled()) {
                  Log.d("GodFather", "ThumbnailManager thumbnailRequestCompleted mThumbnailRunningRequestMap.size () is " + this.manager.runningRequestsMap.size() + " do mThumbnailRunningRequests.notify");
               }

               this.manager.runningRequestsMap.notify();
            }

            // the cache is persisted once the timer has passed, then the timer moves on by a minute
            long currentTime = System.currentTimeMillis();
            if(this.manager.cacheLimitTimer < currentTime) {
               if(PushTypeMapper.isLogEnabled()) {
                  Log.d("GodFather", "ThumbnailManager thumbnailRequestCompleted doThumbnailCacheLimitDataPersistance for currentTime " + currentTime + " bigger than mThumbnailCacheLRUPersistanceTimer " + this.manager.cacheLimitTimer);
               }

               // The timer advances 60000 ms from its old value, not from now. After a long idle
               // gap it stays behind the clock, so several following completions each call
               // persistCache until it catches up.
               this.manager.cacheLimitTimer = this.manager.cacheLimitTimer + 60000L;
               this.manager.persistCache();
            }
         } else if(PushTypeMapper.isLogEnabled()) {
            Log.d("GodFather", "ThumbnailManager thumbnailRequestCompleted url is " + request.getUrl() + " not existed in mThumbnailRunningRequests.");
         }
         return;
      }
   }

   @Override
   public void onRequestFailed(ThumbnailRequest request) {
      synchronized (this.manager.runningRequestsMap) {
         if(this.manager.runningRequestsMap.remove(request.getUrl()) != null) {
            if(PushTypeMapper.isLogEnabled()) {
               Log.d("GodFather", "ThumbnailManager thumbnailRequestFailed url is " + request.getUrl());
            }

            ThumbnailRequest repeated = this.manager.runningRepeatRequestsMap.remove(request.getUrl());
            if(repeated != null) {
               // On failure the duplicate is finished with status 2 and gets no bitmap.
               repeated.finish(2);
               if(PushTypeMapper.isLogEnabled()) {
                  Log.d("GodFather", "ThumbnailManager thumbnailRequestFailed url is " + request.getUrl() + " type is " + request.getType() + "  mThumbnailRunningRequestRepeateMap.size is " + this.manager.runningRepeatRequestsMap.size());
               }
            }

            // Same wake-up rule as on success, but a failure never calls persistCache.
            if(this.manager.runningRequestsMap.size() < this.manager.downloader.getThreadCount()) {
               if(PushTypeMapper.isLogEnabled()) {
                  Log.d("GodFather", "ThumbnailManager thumbnailRequestFailed mThumbnailRunningRequests.size () is " + this.manager.runningRequestsMap.size() + " do mThumbnailRunningRequests.notify");
               }

               this.manager.runningRequestsMap.notify();
            }
         } else if(PushTypeMapper.isLogEnabled()) {
            Log.d("GodFather", "ThumbnailManager thumbnailRequestFailed url is " + request.getUrl() + " not existed in mThumbnailRunningRequests.");
         }
         return;
      }
   }
}
