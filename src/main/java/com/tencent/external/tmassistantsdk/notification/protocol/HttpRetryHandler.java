/*
 * Decides whether HttpClient should send a request again after an IOException, up to the limit
 * HttpClientUtils.MAX_RETRY_COUNT.
 */
package com.tencent.external.tmassistantsdk.notification.protocol;

import com.tencent.external.tmassistantbase.util.TMLog;

import java.io.IOException;

import org.apache.http.HttpEntityEnclosingRequest;
import org.apache.http.HttpRequest;
import org.apache.http.NoHttpResponseException;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpRequestRetryHandler;
import org.apache.http.protocol.HttpContext;

final class HttpRetryHandler
  implements HttpRequestRetryHandler
{
  /**
   * Retries up to HttpClientUtils.MAX_RETRY_COUNT times; requests carrying an entity are not retried on other errors.
   */
  @Override
  public boolean retryRequest(IOException exception, int executionCount, HttpContext context)
  {
    boolean retry;
    // The limit is checked first, so it also stops NoHttpResponseException and
    // ClientProtocolException, which are otherwise always retried.
    if (executionCount >= HttpClientUtils.MAX_RETRY_COUNT)
    {
      retry = false;
    }
    else if ((exception instanceof NoHttpResponseException))
    {
      // Retry if the server dropped connection on us
      retry = true;
    }
    else if (exception instanceof ClientProtocolException)
    {
      retry = true;
    }
    else
    {
      TMLog.d("HttpTrace", "HttpClient Excpetion:"+exception.toString());
      // Any other I/O error is retried only for a request without a body. For example, a GET is
      // sent again but a request carrying an entity, such as a POST, is not.
      HttpRequest request = (HttpRequest) context.getAttribute("http.request");
      retry = !(request instanceof HttpEntityEnclosingRequest);
    }
    return retry;
  }
}
