/*
 * Sends the held request bytes to the server URL from PushTypeMapper as an HTTP POST, and reports
 * the outcome back to the owning RequestHandler. It keeps the open connection in the handler's
 * shared connection field and clears it in the finally block. Each outcome reaches the handler
 * only through notifyResult, with a status code: 0 with the body on success, and a failure code
 * with a null body otherwise. call() runs the whole exchange, so an executor can run it as a
 * Callable.
 */
package com.tencent.external.tmassistantbase.network;

import android.text.TextUtils;

import com.tencent.external.tmassistantbase.common.PushTypeMapper;
import com.tencent.external.tmassistantbase.util.AppContextHolder;
import com.tencent.external.tmassistantbase.util.LogUtil;
import com.tencent.external.tmassistantbase.util.StreamUtil;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.MalformedURLException;
import java.net.Proxy;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.concurrent.Callable;

class PostHttpRequest implements Callable<Integer>
{
  /**
   * Handler that owns the shared connection field and receives every result through notifyResult.
   */
  final RequestHandler sender;
  final byte[] requestData;

  PostHttpRequest(RequestHandler ptr, byte[] data)
  {
    this.sender = ptr;
    this.requestData = data;
  }

  @Override
  public Integer call()
  {
    // The returned Integer is always RequestHandler.RESULT, so callers learn the actual outcome
    // from notifyResult, not from this value.
    return postRequest();
  }

  public Integer postRequest()
  {
    InputStream inputStream = null;
    OutputStream outputStream = null;
    try
    {
      String serverUrl = PushTypeMapper.getInstance().getServerUrl();
      URL url = new URL(serverUrl);
      LogUtil.d("PostHttpRequest", "jxlhPush serverUrl=" + url);
      String apn = AppContextHolder.getApn();
      // WAP access points have to go through the carrier's HTTP proxy
      if (!TextUtils.isEmpty(apn))
      {
        // The cmwap, 3gwap and uniwap APNs share one proxy host, while ctwap uses its own; both
        // use the same port.
        if ((apn.equalsIgnoreCase("cmwap")) || (apn.equalsIgnoreCase("3gwap")) || (apn.equalsIgnoreCase("uniwap")))
        {
          Proxy proxy = new Proxy(Proxy.Type.HTTP, new InetSocketAddress(ApnProxyConfig.WAP_PROXY_HOST, ApnProxyConfig.PROXY_PORT));
          this.sender.connection = ((HttpURLConnection)url.openConnection(proxy));
        }
        else if (apn.equalsIgnoreCase("ctwap"))
        {
          Proxy proxy = new Proxy(Proxy.Type.HTTP, new InetSocketAddress(ApnProxyConfig.CTWAP_PROXY_HOST, ApnProxyConfig.PROXY_PORT));
          this.sender.connection = ((HttpURLConnection)url.openConnection(proxy));
        }
      }
      // When no proxy branch ran and the field is still null, a direct connection is opened; a
      // connection already left in the field would be reused as is.
      if (this.sender.connection == null) {
        this.sender.connection = ((HttpURLConnection)url.openConnection());
      }
      this.sender.connection.setDoOutput(true);
      this.sender.connection.setDoInput(true);
      this.sender.connection.setUseCaches(false);
      this.sender.connection.addRequestProperty("User-Agent", "AssistantDownloader");
      this.sender.connection.addRequestProperty("Content-Type", "application/octet-stream");
      // Connecting and reading each get 30000 ms, which is 30 seconds.
      this.sender.connection.setConnectTimeout(30000);
      this.sender.connection.setReadTimeout(30000);
      outputStream = this.sender.connection.getOutputStream();
      outputStream.write(this.requestData);
      outputStream.flush();
      // For error statuses HttpURLConnection usually throws here, before getResponseCode is read,
      // so such replies tend to end in the generic catch with 604 rather than 701.
      inputStream = this.sender.connection.getInputStream();
      int i = this.sender.connection.getResponseCode();
      if (i == 200)
      {
        if (inputStream != null)
        {
          byte[] response = StreamUtil.readBytes(inputStream);
          // A body of four bytes or fewer counts as a failure: a 4-byte reply gives 701, while a
          // 5-byte reply is passed on with code 0.
          if ((response != null) && (response.length > 4)) {
            this.sender.notifyResult(this.requestData, response, 0);
          } else {
            this.sender.notifyResult(this.requestData, null, 701);
          }
        }
        else
        {
          this.sender.notifyResult(this.requestData, null, 701);
        }
      }
      else {
        this.sender.notifyResult(this.requestData, null, 701);
      }
    }
    catch (MalformedURLException malformedUrlException)
    {
      malformedUrlException.printStackTrace();
      this.sender.notifyResult(this.requestData, null, 700);
    }
    catch (ConnectException connectException)
    {
      connectException.printStackTrace();
      this.sender.notifyResult(this.requestData, null, 1);
    }
    catch (SocketTimeoutException socketTimeoutException)
    {
      socketTimeoutException.printStackTrace();
      this.sender.notifyResult(this.requestData, null, 602);
    }
    catch (Exception exception)
    {
      exception.printStackTrace();
      this.sender.notifyResult(this.requestData, null, 604);
    }
    finally
    {
      if (inputStream != null) {
        try
        {
          inputStream.close();
        }
        catch (Exception closeInputException)
        {
          closeInputException.printStackTrace();
        }
      }
      if (outputStream != null)
      {
        try
        {
          outputStream.close();
        }
        catch (Exception closeOutputException)
        {
          closeOutputException.printStackTrace();
        }
      }
      // Disconnecting and then nulling the shared field lets the next request open a fresh
      // connection instead of reusing a closed one.
      if (this.sender.connection != null)
      {
        this.sender.connection.disconnect();
        this.sender.connection = null;
      }
    }
    return RequestHandler.RESULT;
  }
}
