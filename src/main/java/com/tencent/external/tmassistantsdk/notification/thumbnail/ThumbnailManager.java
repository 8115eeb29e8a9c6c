/*
 * Singleton front end for thumbnail loading. getThumbnail answers from the downloader's memory
 * cache when it can; otherwise it queues a request. Waiting requests sit in a list plus a map
 * keyed by URL, both guarded by the list's lock, so a second request for a waiting URL only merges
 * its listeners. takeNextRequest hands out the oldest queued request that is not canceled. Running
 * requests, and duplicates of running URLs, live in two maps that the completion listener clears.
 * The constructor starts a daemon ThumbnailDispatchThread on this manager and registers with
 * MonitorManager, whose network and low-memory events are passed on to the downloader.
 */
package com.tencent.external.tmassistantsdk.notification.thumbnail;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.external.tmassistantbase.common.PushTypeMapper;
import com.tencent.external.tmassistantbase.net.NetworkType;
import com.tencent.external.tmassistantsdk.notification.manager.Listener;
import com.tencent.external.tmassistantsdk.notification.manager.MonitorManager;
import com.tencent.external.tmassistantsdk.notification.manager.NetworkChangeListener;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public class ThumbnailManager implements Listener, NetworkChangeListener {
   /**
    * Created on the first getInstance call and reused afterwards.
    */
   private static ThumbnailManager instance = null;
   ThumbnailDownloader downloader;
   boolean enabled;
   private ThumbnailRequestListener requestListener;
   /**
    * Requests, keyed by URL, that arrived for a URL already running; the completion listener
    * finishes them with the running request's result.
    */
   Map<String, ThumbnailRequest> runningRepeatRequestsMap;
   /**
    * Running requests keyed by URL; its monitor is also the one the completion listener notifies
    * when a slot frees.
    */
   Map<String, ThumbnailRequest> runningRequestsMap;
   /**
    * Waiting requests in arrival order; its monitor guards both this list and waitingRequestsMap.
    */
   ArrayList<ThumbnailRequest> waitingRequests;
   private Map<String, ThumbnailRequest> waitingRequestsMap;
   /**
    * Time in ms after which the next completion calls persistCache; it starts one minute after
    * construction.
    */
   long cacheLimitTimer;
   
   private ThumbnailManager() {
      this.downloader = new ThumbnailDownloader();
      this.waitingRequests = new ArrayList();
      this.waitingRequestsMap = new LinkedHashMap();
      this.runningRequestsMap = new LinkedHashMap();
      this.runningRepeatRequestsMap = new LinkedHashMap();
      this.enabled = true;
      this.requestListener = new ThumbnailCompletionListener(this);
      ThumbnailDispatchThread dispatchThread = new ThumbnailDispatchThread(this);
      // As a daemon, the dispatch thread does not keep the process alive on its own.
      dispatchThread.setDaemon(true);
      dispatchThread.start();
      MonitorManager.getInstance().addNetworkListener(this);
      MonitorManager.getInstance().addListener(this);
      this.cacheLimitTimer = System.currentTimeMillis() + 60000L;
   }

   public static ThumbnailManager getInstance() {
      if(instance == null) {
         instance = new ThumbnailManager();
      }

      return instance;
   }

   /**
    * Each new request gets the manager's completion listener first and the caller's listener
    * second. takeNextRequest skips a request left with only one listener.
    */
   private void enqueueRequest(String url, int type, ThumbnailRequestListener listener) {
      ThumbnailRequest request = new ThumbnailRequest(url, type);
      request.addRequestListener(this.requestListener);
      if(PushTypeMapper.isLogEnabled()) {
         Log.d("GodFather", "ThumbnailManager putRequestToLoading url is " + url + " add listener " + this.requestListener.getClass().getName());
      }

      request.addRequestListener(listener);
      if(PushTypeMapper.isLogEnabled()) {
         String listenerName;
         if(listener != null) {
            listenerName = listener.getClass().getName();
         } else {
            listenerName = "null";
         }

         Log.d("GodFather", "ThumbnailManager putRequestToLoading url is " + url + " add listener " + listenerName);
      }

      this.addToWaitThumbnailRequest(request);
   }

   /**
    * Deduplicates by URL. A request for a URL that is already waiting gives its listeners to the
    * existing request and is not queued. Otherwise it is appended, and notify wakes one thread
    * waiting on the list.
    */
   void addToWaitThumbnailRequest(ThumbnailRequest request) {
      if(request != null) {
         synchronized (this.waitingRequests) {
            ThumbnailRequest existing = this.waitingRequestsMap.get(request.getUrl());
            if(existing != null) {
               existing.mergeRequestListeners(request);
               if(PushTypeMapper.isLogEnabled()) {
                  Log.d("GodFather", "ThumbnailManager doPutRequestToWaitingQueue url is " + request.getUrl() + " type is " + request.getType() + " mergeRequestListener to mThumbnailWaitingRequestsMap.size is " + this.waitingRequestsMap.size());
               }
            } else {
               this.waitingRequests.add(request);
               this.waitingRequestsMap.put(request.getUrl(), request);
               this.waitingRequests.notify();
               if(PushTypeMapper.isLogEnabled()) {
                  Log.d("GodFather", "ThumbnailManager doPutRequestToWaitingQueue url is " + request.getUrl() + " type is " + request.getType() + " add to mThumbnailWaitingRequests.size is " + this.waitingRequests.size());
               }
            }
         }
      }

   }

   /**
    * Removes the manager's completion listener from a request before parking it. The request is
    * then either stored in the repeat map or merged into an earlier duplicate for the same URL.
    * The completion listener later finishes that parked request.
    */
   void mergeThumbnailRequest(ThumbnailRequest request) {
      if(request != null) {
         request.removeRequestListener(this.requestListener);
         ThumbnailRequest existing = this.runningRepeatRequestsMap.get(request.getUrl());
         if(existing != null) {
            existing.mergeRequestListeners(request);
            if(PushTypeMapper.isLogEnabled()) {
               Log.d("GodFather", "ThumbnailManager doPutRequestToRunningRepeateQueue url is " + request.getUrl() + " type is " + request.getType() + " do mergeRequestListener to mThumbnailRunningRequestRepeateMap.size is " + this.runningRepeatRequestsMap.size());
            }
         } else {
            this.runningRepeatRequestsMap.put(request.getUrl(), request);
            if(PushTypeMapper.isLogEnabled()) {
               Log.d("GodFather", "ThumbnailManager doPutRequestToRunningRepeateQueue url is " + request.getUrl() + " type is " + request.getType() + " do add to mThumbnailRunningRequestRepeateMap.size is " + this.runningRepeatRequestsMap.size());
            }
         }
      }

   }

   /**
    * Pops requests from the front of the list and skips any that has only one listener left.
    * Example: with [A having 1 listener, B having 2], A is dropped and B is returned. Returns null
    * without waiting once the list is empty.
    */
   final ThumbnailRequest takeNextRequest() {
      synchronized (this.waitingRequests) {
         ThumbnailRequest request;
         while(this.waitingRequests.size() != 0) {
            request = this.waitingRequests.get(0);
            this.waitingRequests.remove(0);
            this.waitingRequestsMap.remove(request.getUrl());
            // requests that were canceled while waiting are skipped
            if(1 == request.getListenerCount()) {
               if(PushTypeMapper.isLogEnabled()) {
                  Log.d("GodFather", "ThumbnailManager getRequestToRunning url is " + request.getUrl() + " already canceled, mThumbnailWaitingRequests.size is " + this.waitingRequests.size());
               }
               continue;
            }

            if(PushTypeMapper.isLogEnabled()) {
               Log.d("GodFather", "ThumbnailManager getRequestToRunning url is " + request.getUrl() + " mThumbnailWaitingRequests.size is " + this.waitingRequests.size());
            }
            return request;
         }

         request = null;
         return request;
      }
   }

   /**
    * Returns null in three cases: for an empty URL, for normalized type 9, and on a memory miss.
    * On a miss the request is queued together with the caller's listener.
    */
   public Bitmap getThumbnail(String url, int type, ThumbnailRequestListener listener) {
      Bitmap bitmap = null;
      if(TextUtils.isEmpty(url)) {
         if(PushTypeMapper.isLogEnabled()) {
            Log.d("GodFather", "ThumbnailManager getThumbnail url is null invalid");
         }
      } else {
         // After normalization, type 9 is never looked up or queued.
         int normalizedType = ThumbnailRequest.normalizeType(type);
         switch(normalizedType) {
         case 9:
            break;
         default:
            bitmap = this.downloader.getThumbnail(url, normalizedType);
            Object urlText;
            if(bitmap == null) {
               if(PushTypeMapper.isLogEnabled()) {
                  StringBuilder message = (new StringBuilder()).append("ThumbnailManager getThumbnail url is ");
                  if(url == null) {
                     urlText = "url is null";
                  } else {
                     urlText = url;
                  }

                  Log.d("GodFather", message.append(urlText).append(" do putRequestToLoading").toString());
               }

               this.enqueueRequest(url, normalizedType, listener);
            } else if(PushTypeMapper.isLogEnabled()) {
               StringBuilder message = (new StringBuilder()).append("ThumbnailManager getThumbnail url is ");
               if(url == null) {
                  urlText = "url is null";
               } else {
                  urlText = url;
               }

               Log.d("GodFather", message.append(urlText).append(" successful directly").toString());
            }
         }
      }

      return bitmap;
   }

   /**
    * Delegates to the downloader's clearCaches; the completion listener calls this once per timer
    * step.
    */
   public void persistCache() {
      this.downloader.clearCaches();
   }

   @Override
   public void onNetworkConnected(NetworkType apn) {
      if(PushTypeMapper.isLogEnabled()) {
         Log.d("GodFather", "ThumbnailManager onConnected APN is " + apn);
      }

      // Connect and change events both pass the current network type to the downloader; disconnect
      // events are ignored.
      this.downloader.onConfigChanged(apn);
   }

   @Override
   public void onNetworkDisconnected(NetworkType apn) {}

   @Override
   public void onNetworkChanged(NetworkType oldApn, NetworkType newApn) {
      if(PushTypeMapper.isLogEnabled()) {
         Log.d("GodFather", "ThumbnailManager onConnectivityChanged APN 1 is " + oldApn + " APN 2 is " + newApn);
      }

      this.downloader.onConfigChanged(newApn);
   }

   @Override
   public void onNotify() {
      if(PushTypeMapper.isLogEnabled()) {
         Log.d("GodFather", "ThumbnailManager onLowMemory");
      }

      this.downloader.onMemoryWarning();
   }
}
