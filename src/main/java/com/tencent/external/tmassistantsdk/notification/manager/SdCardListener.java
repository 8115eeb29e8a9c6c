/*
 * Callbacks for SD card mount and unmount events, with no arguments.
 */
package com.tencent.external.tmassistantsdk.notification.manager;

public abstract interface SdCardListener
{
  public abstract void onSdCardMounted();
  
  public abstract void onSdCardUnmounted();
}
