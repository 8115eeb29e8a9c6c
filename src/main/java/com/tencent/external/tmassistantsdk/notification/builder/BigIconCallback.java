/*
 * Puts the loaded big-icon bitmap into the owning notification's main view under the big_icon id.
 * A null or recycled bitmap is ignored, so the icon set earlier, or the layout's default, stays in
 * place.
 */
package com.tencent.external.tmassistantsdk.notification.builder;

import android.graphics.Bitmap;

import com.tencent.external.tmassistantsdk.notification.task.BitmapCallback;
import com.tencent.external.tmassistantsdk.notification.util.ResourceUtils;

class BigIconCallback
  implements BitmapCallback
{
  final PushNotification owner;
  
  BigIconCallback(PushNotification owner)
  {
    this.owner = owner;
  }
  
  @Override
  public void onBitmap(Bitmap bitmap)
  {
    if ((bitmap == null) || (bitmap.isRecycled())) {
      return;
    }
    this.owner.mainView.setImageViewBitmap(ResourceUtils.getViewId("big_icon"), bitmap);
  }
}
