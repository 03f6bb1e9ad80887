/*
 * Contract for pages that can launch activities, combined with the view helpers and lifecycle
 * logging they also need. The Safely variants report success as a boolean instead of letting a
 * launch failure escape. ActivityUtils supplies shared implementations that call back into these
 * methods.
 */
package app.base.page;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import app.base.view.ViewController;

import com.dorsarel.lib.base.life.LifeLogger;

public interface ActivityHost extends ViewController, LifeLogger {
  Context getContext();
  
  Intent createIntent(Context context, Class<? extends Activity> activityClass, Bundle bundle);
  
  void startActivity(Intent intent);
  
  boolean startActivitySafely(Class<? extends Activity> activityClass);
  
  boolean startActivitySafely(Class<? extends Activity> activityClass, Bundle bundle);
  
  boolean startActivitySafely(Intent intent);
  
  void startActivityForResult(Intent intent, int requestCode);
  
  boolean startActivityForResultSafely(int requestCode, Intent intent);
  
  boolean startActivityForResultSafely(int requestCode, Class<? extends Activity> activityClass);
  
  boolean startActivityForResultSafely(int requestCode, Class<? extends Activity> activityClass, Bundle bundle);
}
