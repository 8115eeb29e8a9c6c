/*
 * Keeps Listener objects through weak references and calls each live one on notifyListeners. Every
 * stored reference is tied to a reference queue, so references whose listener was garbage
 * collected are enqueued. register purges those before checking for a duplicate by identity.
 */
package com.tencent.external.tmassistantsdk.notification.manager;

import java.lang.ref.Reference;
import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.concurrent.ConcurrentLinkedQueue;

public class WeakListenerList
{
  /**
   * A concurrent queue lets iteration run while other threads add or remove entries, without
   * ConcurrentModificationException.
   */
  protected ConcurrentLinkedQueue<WeakReference<Listener>> listeners = new ConcurrentLinkedQueue<WeakReference<Listener>>();
  protected ReferenceQueue<Listener> queue = new ReferenceQueue<Listener>();
  
  protected WeakListenerList() {}
  
  protected void notifyListeners()
  {
    Iterator<WeakReference<Listener>> iterator = this.listeners.iterator();
    while (iterator.hasNext())
    {
      // A cleared reference yields null and is skipped here; it is removed on a later register.
      Listener listener = iterator.next().get();
      if (listener != null) {
        try
        {
          // Exceptions and OutOfMemoryError from one listener are printed, and iteration continues
          // with the next.
          listener.onNotify();
        }
        catch (Exception e)
        {
          e.printStackTrace();
        }
        catch (OutOfMemoryError e)
        {
          e.printStackTrace();
        }
      }
    }
  }
  
  protected void register(Listener listener)
  {
    if (listener == null) {
      return;
    }
    // drop the references whose listeners have been collected
    Reference<? extends Listener> reference;
    while ((reference = this.queue.poll()) != null) {
      this.listeners.remove(reference);
    }
    Iterator<WeakReference<Listener>> iterator = this.listeners.iterator();
    while (iterator.hasNext())
    {
      // Identity comparison, so a distinct but equal listener is still added.
      if (iterator.next().get() == listener) {
        return;
      }
    }
    // Passing the queue makes the collector enqueue this reference once its listener is reclaimed.
    this.listeners.add(new WeakReference<Listener>(listener, this.queue));
  }
}
