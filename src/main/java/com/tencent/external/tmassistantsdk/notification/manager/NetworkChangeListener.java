/*
 * Callbacks for network transitions: connected gets the new type, disconnected the lost type, and
 * changed both old and new.
 */
package com.tencent.external.tmassistantsdk.notification.manager;

import com.tencent.external.tmassistantbase.net.NetworkType;

public abstract interface NetworkChangeListener
{
  public abstract void onNetworkConnected(NetworkType type);
  
  public abstract void onNetworkChanged(NetworkType oldType, NetworkType newType);
  
  public abstract void onNetworkDisconnected(NetworkType type);
}
