/*
 * Base dialog fragment that inflates its layout from getLayoutId, logs each lifecycle callback
 * through LifeTraceUtil, and forwards start, stop and view teardown to a LifecycleDispatcher that
 * is created lazily and also supplies handlers and holds LifeCallback registrations. Launching
 * activities, changing view visibility, binding clicks and hosting nested fragments are each
 * handed to static helpers (ActivityUtils, ViewHelper, FragmentUtils, LayoutHelper), with this
 * fragment passed as the host. The inflated rootView is shared state, and findViewById depends on
 * onCreateView having inflated it first.
 */
package app.base.page;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.HashSet;
import java.util.Set;

import app.base.view.ViewHelper;
import display.DisplayHelper;
import com.dorsarel.lib.base.life.LifeCallback;
import com.dorsarel.lib.base.life.LifeOwner;
import com.dorsarel.lib.base.life.LifeTraceUtil;
import com.dorsarel.lib.base.life.LifecycleDispatcher;

public abstract class BaseDialogFragment extends AppCompatDialogFragment implements ActivityHost, PageLayout, FragmentHost, LifeOwner {
    /**
     * Holds the view inflated in onCreateView. It is null before onCreateView runs and stays null
     * when getLayoutId returns 0.
     */
    protected View rootView;
    /**
     * Created on first use by getLifePageImpl. The lifecycle methods read this field directly, so
     * a page that never asks for a handler or registers a callback never allocates a dispatcher.
     */
    private LifecycleDispatcher lifePageImpl;
    /**
     * Lazily created backing set for getFragments; as a HashSet it keeps a single entry when the
     * same fragment is added twice.
     */
    private Set<Fragment> fragments;

    /**
     * Creates the dispatcher on the first call and returns that same instance afterwards. There is
     * no locking, so it relies on being reached from a single thread.
     */
    private LifecycleDispatcher getLifePageImpl() {
        if (lifePageImpl == null) {
            lifePageImpl = new LifecycleDispatcher();
        }
        return lifePageImpl;
    }

    @Override
    public void onAttach(Context context) {
        // flush logs the current callback through LifeTraceUtil. Every lifecycle override calls it
        // before super, so the trace records the order in which callbacks are entered.
        flush();
        super.onAttach(context);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        flush();
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onStart() {
        flush();
        super.onStart();
        // Reads the field rather than calling getLifePageImpl, so starting the page does not
        // create a dispatcher that nothing uses.
        LifecycleDispatcher p = lifePageImpl;
        if (p != null) {
            p.onStart();
        }
    }

    @Override
    public void onResume() {
        flush();
        super.onResume();
    }

    @Override
    public void onPause() {
        flush();
        super.onPause();
    }

    @Override
    public void onStop() {
        flush();
        super.onStop();
        // Stop is forwarded only when a dispatcher already exists.
        LifecycleDispatcher p = lifePageImpl;
        if (p != null) {
            p.onStop();
        }
    }

    /**
     * 销毁了相关的视图
     */
    @Override
    public void onDestroyView() {
        flush();
        super.onDestroyView();
        // Destroy reaches the dispatcher when the view is torn down, not in onDestroy. The field
        // is not cleared, so the same dispatcher serves any view the fragment creates later.
        LifecycleDispatcher p = lifePageImpl;
        if (p != null) {
            p.onDestroy();
        }
    }

    @Override
    public void onDestroy() {
        flush();
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        flush();
        super.onDetach();
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        // Logs the new orientation first. DisplayHelper.reset runs after super, so the reset
        // follows the framework's handling of the change.
        logMessage("onConfigurationChanged:" + newConfig.orientation);
        super.onConfigurationChanged(newConfig);
        DisplayHelper.reset();
    }

    /**
     * 初始化视图
     */
    @CallSuper
    @Override
    public void initView() {
        // Called from onCreateView right after inflation, so rootView is already set here.
        // Overrides must call super to keep the LayoutHelper setup.
        LayoutHelper.initView(this);
    }

    @CallSuper
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        flush();
        // A non-zero id is inflated with attachToRoot false, because the fragment framework
        // attaches the returned view itself, and initView runs before the view is returned. With
        // id 0 the superclass supplies the view, rootView stays null and initView is not called.
        if (getLayoutId() != 0) {
            rootView = inflater.inflate(getLayoutId(), container, false);
            initView();
            return rootView;
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public boolean isFinishing() {
        Activity activity = getActivity();
        // A detached fragment, which has no activity, counts as finishing, so callers skip UI work
        // both while the activity finishes and after detachment.
        return activity == null || activity.isFinishing();
    }

    @Override
    public boolean startActivitySafely(@NonNull Intent intent) {
        // Each launch variant delegates to ActivityUtils with this fragment as the starter; the
        // boolean result comes from there.
        return ActivityUtils.startActivitySafely(this, intent);
    }

    @Override
    public boolean startActivitySafely(@NonNull Class<? extends Activity> activity) {
        return ActivityUtils.startActivitySafely(this, activity);
    }

    @Override
    public boolean startActivitySafely(@NonNull Class<? extends Activity> activityClz, Bundle bundle) {
        return ActivityUtils.startActivitySafely(this, activityClz, bundle);
    }

    @Override
    public boolean startActivityForResultSafely(int requestCode, @NonNull Intent intent) {
        return ActivityUtils.startActivityForResultSafely(this, requestCode, intent);
    }

    @Override
    public boolean startActivityForResultSafely(int requestCode, @NonNull Class<? extends Activity> clz) {
        return ActivityUtils.startActivityForResultSafely(this, requestCode, clz);
    }

    @Override
    public boolean startActivityForResultSafely(int requestCode, @NonNull Class<? extends Activity> clz, @Nullable Bundle bundle) {
        return ActivityUtils.startActivityForResultSafely(this, requestCode, clz, bundle);
    }

    @Override
    public Intent createIntent(Context context, Class<? extends Activity> clz, Bundle bundle) {
        return ActivityUtils.createIntent(this, context, clz, bundle);
    }

    @Override
    public boolean isEnabled() {
        return LifeTraceUtil.isLogEnabled(this);
    }

    @Override
    public void flush() {
        LifeTraceUtil.logCurrentMethod(this);
    }

    @Override
    public void logCall(@NonNull Object obj) {
        LifeTraceUtil.logCurrentMethodWith(this, obj);
    }

    @Override
    public void logCallWithName(@NonNull Object obj, @NonNull String name) {
        LifeTraceUtil.logObject(this, obj, name);
    }

    @Override
    public void logMessage(@NonNull String message) {
        LifeTraceUtil.logText(this, message);
    }

    @Override
    public <T extends View> T findViewById(@IdRes int id) {
        // Searches only the inflated layout. Calling it before onCreateView, or with a zero layout
        // id, throws NullPointerException because rootView is null.
        return rootView.findViewById(id);
    }

    @Override
    public void setVisible(View view, boolean visible) {
        // Each view helper passes this page as the first argument to the ViewHelper method of the
        // same name.
        ViewHelper.setVisible(this, view, visible);
    }

    @Override
    public void setVisibleOrGone(boolean visible, View view) {
        ViewHelper.setVisibleOrGone(this, visible, view);

    }

    @Override
    public void setVisibleOrGoneAll(boolean visible, @NonNull View... views) {
        ViewHelper.setVisibleOrGoneAll(this, visible, views);
    }

    @Override
    public void bindClickByIds(@NonNull View.OnClickListener cl, PageLayout layout, Object... ids) {
        ViewHelper.bindClickByIds(this, cl, layout, ids);
    }

    @Override
    public void setSelectedAll(boolean selected, @NonNull View... views) {
        ViewHelper.setSelectedAll(this, selected, views);
    }

    @Override
    public void bindClickViews(@NonNull View.OnClickListener cl, @NonNull View... views) {
        ViewHelper.bindClickViews(this, cl, views);
    }

    @Override
    public boolean isRtl() {
        return ViewHelper.isRtl(this);
    }

    @Override
    public void bindEnableOnInput(boolean resetState, View btn, TextView... target) {
        ViewHelper.bindEnableOnInput(this, resetState, btn, target);
    }

    @Override
    public void bindEnableOnInputDefault(View btn, TextView... target) {
        ViewHelper.bindEnableOnInputDefault(this, btn, target);
    }

    @Override
    public Handler createHandler() {
        // Asking for a handler creates the dispatcher, and from then on start, stop and view
        // destruction are forwarded to it.
        return getLifePageImpl().createHandler();
    }

    @Override
    public Handler getHandler() {
        return getLifePageImpl().getHandler();
    }

    @Override
    public void setVisibility(View t, int visibility) {
        ViewHelper.setVisibility(this, t, visibility);
    }

    @Override
    public Set<Fragment> getFragments() {
        // Returns the live set, not a copy, so additions and removals made by one caller are seen
        // by every other caller.
        if (fragments == null) {
            fragments = new HashSet<>();
        }
        return fragments;
    }

    @Override
    public FragmentManager getHostFragmentManager() {
        // Nested fragments go through the child manager, which ties them to this dialog's
        // lifecycle rather than to the activity's.
        return getChildFragmentManager();
    }

    @Override
    public void addFragment(@androidx.annotation.IdRes int layoutId, @NonNull Fragment fragment) {
        FragmentUtils.addOrShowFragment(this, layoutId, fragment);
    }

    @Override
    public void registerCallback(LifeCallback lifeCallback) {
        // Registering creates the dispatcher if needed, which turns on forwarding of start, stop
        // and view destruction.
        getLifePageImpl().registerCallback(lifeCallback);
    }

    @Override
    public void unregisterCallback(LifeCallback lifeCallback) {
        getLifePageImpl().unregisterCallback(lifeCallback);
    }

    @Override
    public int getLayoutId() {
        // onCreateView treats a result of 0 as no layout to inflate.
        return LayoutHelper.getLayoutId(this);
    }
}
