/*
 * Base FragmentActivity for app pages that adds lifecycle tracing, layout setup, back-press
 * interception, permission-result fan-out and the shared view and launch helpers. onCreate applies
 * the app locale before super.onCreate, then inflates the layout from getLayoutId and calls
 * initView when the id is non-zero. Each lifecycle callback traces through flush, tracks started
 * and resumed flags, and forwards start, stop and destroy to a LifecycleDispatcher that exists
 * only once something has asked for it. Back presses and finish pass through registered
 * BackInterceptors first.
 */
package app.base.page;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import app.base.view.PermissionResultListener;
import app.base.view.ViewController;
import app.base.view.ViewHelper;
import display.DisplayHelper;
import app.AppContext;

import com.dorsarel.lib.base.life.LifeCallback;
import com.dorsarel.lib.base.life.LifeOwner;
import com.dorsarel.lib.base.life.LifeTraceUtil;
import com.dorsarel.lib.base.life.LifecycleDispatcher;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public abstract class BaseActivity
	extends FragmentActivity
	implements ActivityHost,
    PageLayout,
    FragmentHost,
    ViewController,
    LifeOwner
{
  /**
   * Created lazily by getBackInterceptors; finish and onBackPressed read the field directly, so
   * they allocate nothing when no interceptor was registered.
   */
  private List<BackInterceptor> backInterceptors;
  
  /**
   * Filled by FragmentUtils.addOrShowFragment; being a HashSet, adding the same fragment twice
   * keeps one entry.
   */
  private Set<Fragment> fragments;
  
  /**
   * Stays null until createHandler, getHandler, registerCallback or unregisterCallback is called;
   * the lifecycle methods skip it while null, so pages that never use it create no dispatcher.
   */
  private LifecycleDispatcher lifePageImpl;
  
  /**
   * Set in onResume before super.onResume and cleared in onPause before super.onPause.
   */
  private boolean mResume;
  
  /**
   * True between onStart and onStop, changed before the super call in each.
   */
  private boolean mStart;
  
  private List<PermissionResultListener> permissionsResultCallbacks;
  
  private List<BackInterceptor> getBackInterceptors() {
    if (this.backInterceptors == null)
      this.backInterceptors = new ArrayList<>(); 
    return this.backInterceptors;
  }
  
  private LifecycleDispatcher getLifePageImpl() {
    if (this.lifePageImpl == null)
      this.lifePageImpl = new LifecycleDispatcher(); 
    return this.lifePageImpl;
  }
  
  @Override
  public Intent createIntent(Context context, Class<? extends Activity> activityClass, Bundle bundle) {
    return ActivityUtils.createIntent(this, context, activityClass, bundle);
  }
  
  @Override
  public void addFragment(int containerId, Fragment fragment) {
    FragmentUtils.addOrShowFragment(this, containerId, fragment);
  }
  
  @Override
  public void bindClickByIds(View.OnClickListener listener, PageLayout layout, Object... ids) {
    ViewHelper.bindClickByIds(this, listener, layout, ids);
  }
  
  @Override
  public void bindClickViews(View.OnClickListener listener, View... views) {
    ViewHelper.bindClickViews(this, listener, views);
  }
  
  @Override
  public void setVisibility(View view, int visibility) {
    ViewHelper.setVisibility(this, view, visibility);
  }
  
  @Override
  public void setVisible(View view, boolean visible) {
    ViewHelper.setVisible(this, view, visible);
  }
  
  @Override
  public void bindEnableOnInput(boolean enabled, View view, TextView... inputs) {
    ViewHelper.bindEnableOnInput(this, enabled, view, inputs);
  }
  
  @Override
  public void bindEnableOnInputDefault(View view, TextView... inputs) {
    ViewHelper.bindEnableOnInputDefault(this, view, inputs);
  }
  
  @Override
  public void logCall(Object object) {
    LifeTraceUtil.logCurrentMethodWith(this, object);
  }
  
  @Override
  public void logCallWithName(Object object, String name) {
    LifeTraceUtil.logObject(this, object, name);
  }
  
  @Override
  public void setSelectedAll(boolean selected, View... views) {
    ViewHelper.setSelectedAll(this, selected, views);
  }
  
  @Override
  public boolean startActivityForResultSafely(int requestCode, Intent intent) {
    return ActivityUtils.startActivityForResultSafely(this, requestCode, intent);
  }
  
  @Override
  public boolean startActivityForResultSafely(int requestCode, Class<? extends Activity> activityClass) {
    return ActivityUtils.startActivityForResultSafely(this, requestCode, activityClass);
  }
  
  @Override
  public boolean startActivityForResultSafely(int requestCode, Class<? extends Activity> activityClass, Bundle bundle) {
    return ActivityUtils.startActivityForResultSafely(this, requestCode, activityClass, bundle);
  }
  
  @Override
  public boolean startActivitySafely(Intent intent) {
    return ActivityUtils.startActivitySafely(this, intent);
  }
  
  @Override
  public boolean startActivitySafely(Class<? extends Activity> activityClass) {
    return ActivityUtils.startActivitySafely(this, activityClass);
  }
  
  @Override
  public boolean startActivitySafely(Class<? extends Activity> activityClass, Bundle bundle) {
    return ActivityUtils.startActivitySafely(this, activityClass, bundle);
  }
  
  public void addPermissionsResultCallback(PermissionResultListener listener) {
    // The list is created on first add and keeps duplicates, so a listener added twice is called
    // twice per result.
    if (this.permissionsResultCallbacks == null)
      this.permissionsResultCallbacks = new ArrayList<>(); 
    this.permissionsResultCallbacks.add(listener);
  }
  
  @Override
  public void setVisibleOrGone(boolean visible, View view) {
    ViewHelper.setVisibleOrGone(this, visible, view);
  }
  
  @Override
  public void setVisibleOrGoneAll(boolean visible, View... views) {
    ViewHelper.setVisibleOrGoneAll(this, visible, views);
  }
  
  /**
   * Ends the page with RESULT_OK and the given extras, which the launching page receives in
   * onActivityResult when it started this one for a result.
   */
  public void backResultEnd(Bundle bundle) {
    // The result must be set before finish so the caller receives it.
    setResult(RESULT_OK, (new Intent()).putExtras(bundle));
    finish();
  }
  
  @Override
  public Handler createHandler() {
    return getLifePageImpl().createHandler();
  }
  
  @Override
  public void logMessage(String message) {
    LifeTraceUtil.logText(this, message);
  }
  
  @Override
  public void finish() {
    if (this.backInterceptors != null) {
      // Iterates a copy so an interceptor may register or unregister during onFinish without a
      // ConcurrentModificationException; clearing afterwards means each interceptor hears of a
      // finish only once.
      Iterator<BackInterceptor> iterator = (new ArrayList<>(this.backInterceptors)).iterator();
      while (iterator.hasNext())
        iterator.next().onFinish(); 
      this.backInterceptors.clear();
    } 
    super.finish();
  }
  
  @Override
  public Context getContext() {
    // Resolves through ActivityUtils, which returns this activity itself.
    return ActivityUtils.getContext(this);
  }
  
  @Override
  public Set<Fragment> getFragments() {
    if (this.fragments == null)
      this.fragments = new HashSet<Fragment>(); 
    return this.fragments;
  }
  
  @Override
  public Handler getHandler() {
    return getLifePageImpl().getHandler();
  }
  
  /**
   * FragmentUtils looks up and adds fragments through the support manager returned here.
   */
  @Override
  public FragmentManager getHostFragmentManager() {
    return getSupportFragmentManager();
  }
  
  @Override
  public int getLayoutId() {
    return LayoutHelper.getLayoutId(this);
  }
  
  /**
   * Whether lifecycle tracing is on for this page, as decided by LifeTraceUtil.
   */
  @Override
  public boolean isEnabled() {
    return LifeTraceUtil.isLogEnabled(this);
  }
  
  @Override
  public void initView() {
    LayoutHelper.initView(this);
  }
  
  @Override
  public boolean isRtl() {
    return ViewHelper.isRtl(this);
  }
  
  public boolean isResume() {
    return this.mResume;
  }
  
  public boolean isStart() {
    return this.mStart;
  }
  
  @Override
  public void flush() {
    // Every lifecycle override calls this first, routing a trace through
    // LifeTraceUtil.logCurrentMethod.
    LifeTraceUtil.logCurrentMethod(this);
  }
  
  @Override
  public void onBackPressed() {
    // The first interceptor in registration order that returns true consumes the press and the
    // rest are not asked; the copy guards against the list changing during the calls.
    if (this.backInterceptors != null && this.backInterceptors.size() > 0) {
      Iterator<BackInterceptor> iterator = (new ArrayList<>(this.backInterceptors)).iterator();
      while (iterator.hasNext()) {
        if (iterator.next().interceptBackPress())
          return; 
      } 
    } 
    // Reached only when no interceptor claimed the press, giving the default back behaviour.
    super.onBackPressed();
  }
  
  @Override
  public void onConfigurationChanged(Configuration configuration) {
    logMessage("onConfigurationChanged:" + configuration.orientation);
    super.onConfigurationChanged(configuration);
    DisplayHelper.reset();
  }
  
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    // The locale is forced before super.onCreate so resources loaded during creation, including
    // the layout inflated below, use the app locale.
    updateLocal();
    flush();
    super.onCreate(savedInstanceState);
    DisplayHelper.reset();
    int layoutId = getLayoutId();
    // A zero id, which LayoutHelper's default returns, skips both setContentView and initView,
    // leaving subclasses to set their own content.
    if (layoutId != 0) {
      setContentView(layoutId);
      initView();
    } 
  }
  
  @Override
  protected void onDestroy() {
    flush();
    super.onDestroy();
    // The dispatcher is told after super.onDestroy, and only if it was ever created.
    if (this.lifePageImpl != null)
      this.lifePageImpl.onDestroy();
  }
  
  @Override
  protected void onPause() {
    flush();
    this.mResume = false;
    super.onPause();
  }
  
  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    // Every registered listener gets every permission result, whatever its request code, in
    // registration order.
    if (this.permissionsResultCallbacks != null)
      for (int i = 0; i < this.permissionsResultCallbacks.size(); i++)
        this.permissionsResultCallbacks.get(i).onRequestPermissionsResult(requestCode, permissions, grantResults);  
  }
  
  @Override
  protected void onRestart() {
    flush();
    super.onRestart();
  }
  
  @Override
  protected void onResume() {
    flush();
    this.mResume = true;
    super.onResume();
  }
  
  @Override
  protected void onStart() {
    flush();
    this.mStart = true;
    super.onStart();
    // The dispatcher's start runs after super.onStart, so its callbacks see the activity already
    // started; onStop follows the same order.
    if (this.lifePageImpl != null)
      this.lifePageImpl.onStart(); 
  }
  
  @Override
  protected void onStop() {
    flush();
    this.mStart = false;
    super.onStop();
    if (this.lifePageImpl != null)
      this.lifePageImpl.onStop(); 
  }
  
  /**
   * Duplicates are ignored, so each interceptor is asked at most once per back press.
   */
  public void registerBackInterceptor(BackInterceptor interceptor) {
    if (getBackInterceptors().contains(interceptor))
      return; 
    getBackInterceptors().add(interceptor);
  }
  
  @Override
  public void registerCallback(LifeCallback callback) {
    getLifePageImpl().registerCallback(callback);
  }
  
  public void removePermissionsResultCallback(PermissionResultListener listener) {
    if (this.permissionsResultCallbacks != null)
      this.permissionsResultCallbacks.remove(listener); 
  }
  
  public void unRegisterBackInterceptor(BackInterceptor interceptor) {
    // Goes through the lazy getter, so it allocates the list even when nothing was registered.
    getBackInterceptors().remove(interceptor);
  }
  
  @Override
  public void unregisterCallback(LifeCallback callback) {
    getLifePageImpl().unregisterCallback(callback);
  }
  
  public void updateLocal() {
    // Configuration.setLocale exists only from API 17, hence the version check; older devices keep
    // the system locale.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
      Configuration configuration = getResources().getConfiguration();
      configuration.setLocale(AppContext.getLocale());
      // updateConfiguration rewrites this Resources object in place, so later string lookups and
      // inflation use AppContext's locale.
      getResources().updateConfiguration(configuration, getResources().getDisplayMetrics());
    } 
  }
}
