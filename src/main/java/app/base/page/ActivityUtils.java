/*
 * Shared implementations behind ActivityHost, written as static methods that take the host.
 * Class-based launch methods build an Intent through host.createIntent and then call the host's
 * Intent-based Safely method, so an override on the host affects every overload. Only the
 * Intent-based versions actually start the activity.
 */
package app.base.page;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

public final class ActivityUtils
{
  public static Context getContext(ActivityHost host)
  {
    // An Activity is its own context and a Fragment reports its current one; any other host yields
    // null.
    return (host instanceof Activity) ? ((Activity)host) : ((host instanceof Fragment) ? ((Fragment)host).getContext() : null);
  }
  
  public static Intent createIntent(ActivityHost host, Context context, Class activityClass, Bundle bundle)
  {
    Intent intent = new Intent(context, activityClass);
    if (bundle != null) {
      intent.putExtras(bundle);
    }
    return intent;
  }
  
  public static boolean startActivityForResultSafely(ActivityHost host, int requestCode, Intent intent)
  {
    // A null intent is rejected without calling the host, returning false.
    if (intent == null) {
      return false;
    }
    try
    {
      host.startActivityForResult(intent, requestCode);
      return true;
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    return false;
  }
  
  public static boolean startActivityForResultSafely(ActivityHost host, int requestCode, Class activityClass)
  {
    return host.startActivityForResultSafely(requestCode, activityClass, null);
  }
  
  public static boolean startActivityForResultSafely(ActivityHost host, int requestCode, Class activityClass, Bundle bundle)
  {
    // A null class returns false before any Intent is built.
    return activityClass == null ? false : host.startActivityForResultSafely(requestCode, host.createIntent(host.getContext(), activityClass, bundle));
  }
  
  public static boolean startActivitySafely(ActivityHost host, Intent intent)
  {
    if (intent == null) {
      return false;
    }
    try
    {
      host.startActivity(intent);
      return true;
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    return false;
  }
  
  public static boolean startActivitySafely(ActivityHost host, Class activityClass)
  {
    return host.startActivitySafely(activityClass, (Bundle) null);
  }
  
  public static boolean startActivitySafely(ActivityHost host, Class activityClass, Bundle bundle)
  {
    return activityClass == null ? false : host.startActivitySafely(host.createIntent(host.getContext(), activityClass, bundle));
  }
}
