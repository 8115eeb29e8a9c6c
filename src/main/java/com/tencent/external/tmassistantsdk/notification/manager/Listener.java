/*
 * Callback interface whose onNotify is called through WeakListenerList when memory is released.
 */
package com.tencent.external.tmassistantsdk.notification.manager;

public abstract interface Listener
{
  public abstract void onNotify();
}
