/*
 * Keeps pooled connections alive for as long as the server's response allows, or for 30 seconds
 * when it gives no time.
 */
package com.tencent.external.tmassistantsdk.notification.protocol;

import org.apache.http.HttpResponse;
import org.apache.http.impl.client.DefaultConnectionKeepAliveStrategy;
import org.apache.http.protocol.HttpContext;

final class KeepAliveStrategy extends DefaultConnectionKeepAliveStrategy
{
  /**
   * 如果服务器未设置keep-alive时间，为所有请求添加keep-alive时间，时间长度为30秒
   */
  @Override
  public long getKeepAliveDuration(HttpResponse response, HttpContext context)
  {
    long l = super.getKeepAliveDuration(response, context);
    // The parent returns -1 when the response sets no keep-alive time. That case becomes 30000 ms
    // instead of an unlimited time.
    if (l == -1L)
      l = 30000L;
    return l;
  }
}
