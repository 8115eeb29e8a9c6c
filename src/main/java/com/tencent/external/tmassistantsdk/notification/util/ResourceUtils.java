/*
 * Looks up resource ids by name among the layout, drawable and id resources of the current
 * package.
 */
package com.tencent.external.tmassistantsdk.notification.util;

import android.content.Context;

import com.tencent.external.tmassistantbase.util.AppContextHolder;

public class ResourceUtils
{
  private static Context context = null;
  
  public static int getLayoutId(String name)
  {
    return getResourceId(name, "layout");
  }
  
  private static int getResourceId(String name, String type)
  {
    // The static context is used when set; otherwise the context from AppContextHolder is used.
    Context resourceContext = context;
    if (resourceContext == null) {
      resourceContext = AppContextHolder.getInstance().getContext();
    }
    // getIdentifier returns 0 when no resource of that name and type exists in the package.
    return resourceContext.getResources().getIdentifier(name, type, resourceContext.getPackageName());
  }
  
  public static int getDrawableId(String name)
  {
    return getResourceId(name, "drawable");
  }
  
  public static int getViewId(String name)
  {
    return getResourceId(name, "id");
  }
}
