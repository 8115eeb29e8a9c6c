/*
 * Holds one DefaultHttpClient that is created lazily behind synchronized accessors. getHttpClient
 * creates it on first use. resetHttpClient reapplies proxy and timeout settings to the existing
 * client, or creates one if none exists yet.
 */
package com.tencent.external.tmassistantsdk.notification.thumbnail;

import org.apache.http.impl.client.DefaultHttpClient;

import com.tencent.external.tmassistantsdk.notification.protocol.HttpClientUtils;

public class HttpClientHolder {
   private DefaultHttpClient httpClient;

   public synchronized DefaultHttpClient getHttpClient() {
      if(this.httpClient == null) {
         this.httpClient = HttpClientUtils.createHttpClient();
      }

      return this.httpClient;
   }

   public synchronized void resetHttpClient() {
      if(this.httpClient != null) {
         HttpClientUtils.applyProxy(this.httpClient);
         HttpClientUtils.applyTimeouts(this.httpClient);
      } else {
         this.httpClient = HttpClientUtils.createHttpClient();
      }

   }
}
