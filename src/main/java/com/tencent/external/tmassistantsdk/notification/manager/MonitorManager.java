/*
 * Lazily created singleton that relays network and SD card state changes to their monitors and
 * asks weakly held listeners to free memory. Its constructor registers both monitors with the
 * context from AppContextHolder, so that context is read on the first getInstance call.
 * onNetworkStateChanged compares NetworkUtil's cached network type before and after a refresh,
 * then sends one of three notifications. onSdCardStateChanged maps its flag to a mount or unmount
 * notification.
 */
package com.tencent.external.tmassistantsdk.notification.manager;

import android.net.NetworkInfo;

import com.tencent.external.tmassistantbase.net.NetworkType;
import com.tencent.external.tmassistantbase.net.NetworkUtil;
import com.tencent.external.tmassistantbase.util.AppContextHolder;

public class MonitorManager
{
  private static MonitorManager instance = null;
  private NetworkMonitor networkMonitor = new NetworkMonitor();
  private SdCardMonitor sdCardMonitor = new SdCardMonitor();
  /**
   * Holds Listener objects weakly, so registering here does not keep a listener alive.
   */
  private WeakListenerList listenerRegistry = new WeakListenerList();
  
  private MonitorManager()
  {
    registerMonitors();
  }
  
  public static synchronized MonitorManager getInstance()
  {
    if (instance == null) {
      instance = new MonitorManager();
    }
    return instance;
  }
  
  public void addNetworkListener(NetworkChangeListener listener)
  {
    this.networkMonitor.addListener(listener);
  }
  
  public void addListener(Listener listener)
  {
    this.listenerRegistry.register(listener);
  }
  
  public void releaseMemory()
  {
    this.listenerRegistry.notifyListeners();
    // Listeners are notified first so they can drop references before the collection request;
    // System.gc only requests a collection.
    System.gc();
  }
  
  /**
   * A null info is ignored; otherwise a notification goes out only when the cached type actually
   * changes, so repeated broadcasts with the same type are dropped.
   */
  public void onNetworkStateChanged(NetworkInfo networkInfo)
  {
    if (networkInfo == null) {
      return;
    }
    NetworkType oldType = NetworkUtil.getNetworkType();
    // The type is read before the refresh because the refresh overwrites the cached value that
    // serves as the old type.
    NetworkUtil.refreshNetworkType();
    NetworkType newType = NetworkUtil.getNetworkType();
    if (oldType == newType) {
      return;
    }
    // NO_NETWORK to any other type counts as connected, any type to NO_NETWORK as disconnected,
    // and a switch between two types that are both not NO_NETWORK as changed.
    if (oldType == NetworkType.NO_NETWORK)
    {
      this.networkMonitor.notifyNetworkConnected(newType);
      return;
    }
    if (newType == NetworkType.NO_NETWORK)
    {
      this.networkMonitor.notifyNetworkDisconnected(oldType);
      return;
    }
    this.networkMonitor.notifyNetworkChanged(oldType, newType);
  }
  
  public void onSdCardStateChanged(boolean mounted)
  {
    if (mounted)
    {
      this.sdCardMonitor.notifySdCardMounted();
      return;
    }
    this.sdCardMonitor.notifySdCardUnmounted();
  }
  
  public void registerMonitors()
  {
    this.networkMonitor.register(AppContextHolder.getInstance().getContext());
    this.sdCardMonitor.register(AppContextHolder.getInstance().getContext());
  }
}
