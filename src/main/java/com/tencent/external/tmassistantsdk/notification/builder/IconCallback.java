/*
 * Places one loaded app icon into a PushNotificationType1 card. The index picks which of the
 * shared slot ids gets the bitmap. That slot is made visible only once a usable bitmap arrives, so
 * a slot whose load fails keeps whatever visibility the layout gave it.
 */
package com.tencent.external.tmassistantsdk.notification.builder;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.RemoteViews;

import com.tencent.external.tmassistantsdk.notification.task.BitmapCallback;

class IconCallback
  implements BitmapCallback
{
  final PushNotificationType1 owner;
  final RemoteViews views;
  final int[] iconIds;
  final int index;
  
  IconCallback(PushNotificationType1 owner, RemoteViews views, int[] iconIds, int index)
  {
    this.owner = owner;
    this.views = views;
    this.iconIds = iconIds;
    this.index = index;
  }
  
  @Override
  public void onBitmap(Bitmap bitmap)
  {
    if ((bitmap == null) || (bitmap.isRecycled())) {
      return;
    }
    this.views.setViewVisibility(this.iconIds[this.index], View.VISIBLE);
    this.views.setImageViewBitmap(this.iconIds[this.index], bitmap);
  }
}
