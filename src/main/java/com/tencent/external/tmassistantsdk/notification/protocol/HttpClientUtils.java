/*
 * Builds the Apache HttpClient used by this protocol package. It sets up a pooled, thread-safe
 * connection manager for http on port 80 and https on 443, then runs four setup steps on the same
 * client: proxy, timeouts, retry handler and keep-alive strategy. applyProxy and applyTimeouts
 * accept any HttpClient and only overwrite its parameters, so calling them again on an existing
 * client replaces the earlier proxy and timeout values. MAX_RETRY_COUNT is the limit that
 * HttpRetryHandler reads.
 */
package com.tencent.external.tmassistantsdk.notification.protocol;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;

import com.tencent.external.tmassistantbase.network.NetworkUtil;
import com.tencent.external.tmassistantbase.util.AppContextHolder;

import org.apache.http.HttpHost;
import org.apache.http.client.HttpClient;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.params.ConnPerRouteBean;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpProtocolParams;

public class HttpClientUtils
{
  private static String TAG = "HttpClientUtils";
  /**
   * Package-private so HttpRetryHandler can read it. Retries stop once the execution count reaches
   * this value, so with 3 a request runs at most three times: after counts 1 and 2 it is retried,
   * after count 3 it is not.
   */
  static int MAX_RETRY_COUNT = 3;

  public static DefaultHttpClient createHttpClient()
  {
    BasicHttpParams params = new BasicHttpParams();
    // Allows at most 100 pooled connections in total and 50 per route. A request waiting for a
    // free pooled connection gives up after 1000 ms.
    ConnManagerParams.setMaxTotalConnections(params, 100);
    ConnManagerParams.setMaxConnectionsPerRoute(params, new ConnPerRouteBean(50));
    ConnManagerParams.setTimeout(params, 1000L);
    HttpProtocolParams.setUseExpectContinue(params, false);
    // Connections are reused without a stale check, so a connection the server has already closed
    // shows up as an I/O error, which HttpRetryHandler then judges.
    HttpConnectionParams.setStaleCheckingEnabled(params, false);
    HttpConnectionParams.setSocketBufferSize(params, 8192);
    SchemeRegistry schemeRegistry = new SchemeRegistry();
    schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
    schemeRegistry.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));
    ThreadSafeClientConnManager connManager = new ThreadSafeClientConnManager(params, schemeRegistry);
    DefaultHttpClient client = new DefaultHttpClient(connManager, params);
    applyProxy(client);
    applyTimeouts(client);
    applyRetryHandler(client);
    // Only the keep-alive step is guarded. If it throws, the client is still returned with the
    // earlier steps applied and the default keep-alive behaviour.
    try
    {
      applyKeepAliveStrategy(client);
      return client;
    }
    catch (Throwable e)
    {
    }
    return client;
  }

  /**
   * 判断是否是系统HTTP代理，如果是则设为系统HTTP代理
   */
  public static void applyProxy(HttpClient network)
  {
    // Without an app context, the client's proxy parameter is left untouched.
    Context context = AppContextHolder.getInstance().getContext();
    if(context != null)
    {
    	int permission = -1;
        try
        {
            permission = context.checkCallingOrSelfPermission("android.permission.ACCESS_NETWORK_STATE");
        }
        catch(Exception e1)
        {
        	e1.printStackTrace();
        }
        // If the check throws, permission stays -1 and the proxy setting is left as it was.
        if(PackageManager.PERMISSION_GRANTED == permission)
        {
            ConnectivityManager connectivityManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        	int networkType = ConnectivityManager.TYPE_MOBILE;
            try
            {
                NetworkInfo networkinfo = connectivityManager.getActiveNetworkInfo();
                // No active network is treated the same as a mobile one.
                if(networkinfo == null)
                    networkType = ConnectivityManager.TYPE_MOBILE;
                else
                    networkType = networkinfo.getType();
            }
            catch(Throwable e)
            {
            }
            
            // Only mobile or no network picks up the system proxy. Every other network type clears
            // it below.
            if(ConnectivityManager.TYPE_MOBILE == networkType)
            {
	            // get default proxy set
	            String defaultProxy = Proxy.getDefaultHost();
	            // Reads the system default proxy. A null host or a port of -1 means none is
	            // configured, and the code falls through to clearing the parameter.
	            int port = Proxy.getDefaultPort();
	
	            // if there is a proxy set, try to connect through it.
	            if((defaultProxy != null) && (port != -1))
	            {
	            	HttpHost proxy = new HttpHost(defaultProxy, port);
	                // This is HttpClient's default-proxy route parameter; once an HttpHost is set
	                // here, requests go through that proxy.
	                network.getParams().setParameter("http.route.default-proxy", proxy);
	                return;
	            }
            }
            // otherwise clear the proxy
            network.getParams().setParameter("http.route.default-proxy", null);
        }
    }
  }

  /**
   * Picks timeouts from NetworkUtil's speed checks, tried in the order fast, moderate, slow, and
   * the first match wins. If none match, the connect timeout is 10 s and the read timeout is 30 s.
   * Fast gives 5 s and 30 s, moderate gives 10 s and 40 s, and slow gives 15 s and 45 s.
   */
  public static void applyTimeouts(HttpClient network)

  {
    int connectionTimeout = 10;// in seconds
    int soTimeout = 30; // in seconds
    if (NetworkUtil.isFastNetwork())
    {
      connectionTimeout = 5;
    }else if (NetworkUtil.isModerateNetwork())
    {
      soTimeout = 40;
    }
    else if (NetworkUtil.isSlowNetwork())
    {
      connectionTimeout = 15;
      soTimeout = 45;
    }
    // Both parameters are in milliseconds, so the slow case is stored as 15000 and 45000.
    network.getParams().setParameter("http.connection.timeout",
      connectionTimeout * 1000);
    network.getParams().setParameter("http.socket.timeout",
      soTimeout * 1000);
  }

  /**
   * 设置重试handler
   */
  private static void applyRetryHandler(DefaultHttpClient paramDefaultHttpClient)
  {
    paramDefaultHttpClient.setHttpRequestRetryHandler(new HttpRetryHandler());
  }

  /**
   * 设置保持连接策略
   */
  private static void applyKeepAliveStrategy(DefaultHttpClient paramDefaultHttpClient)
  {
    paramDefaultHttpClient.setKeepAliveStrategy(new KeepAliveStrategy());
  }
}
