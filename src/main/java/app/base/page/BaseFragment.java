/*
 * Base fragment with the same layout inflation, lifecycle tracing, lazy LifecycleDispatcher and
 * helper delegation as the dialog base, plus a deferred-update handshake and a resumed flag.
 * onInfoUpdate either runs doUpdate at once or, when the view is not ready yet, sets readyUpdate
 * so that onActivityCreated runs it after raising initViewOK. onDestroyView lowers initViewOK, so
 * updates are deferred again until the next onActivityCreated. mResume records whether the
 * fragment is between onResume and onPause and is read through isResume.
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
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.HashSet;
import java.util.Set;

import app.base.view.ViewController;
import app.base.view.ViewHelper;
import display.DisplayHelper;
import com.dorsarel.lib.base.life.LifeCallback;
import com.dorsarel.lib.base.life.LifeOwner;
import com.dorsarel.lib.base.life.LifeTraceUtil;
import com.dorsarel.lib.base.life.LifecycleDispatcher;

public abstract class BaseFragment extends Fragment implements ActivityHost, PageLayout, FragmentHost, ViewController, LifeOwner {
    /**
     * True from onActivityCreated until onDestroyView; it decides whether onInfoUpdate may call
     * doUpdate right away.
     */
    protected boolean initViewOK = false;
    /**
     * Set when an update arrives before the view is ready. This class never resets it, so once
     * set, every later onActivityCreated also calls doUpdate.
     */
    protected boolean readyUpdate = false;
    /**
     * Holds the view inflated in onCreateView; it stays null when getLayoutId returns 0.
     */
    protected View mView;
    /**
     * Written only by onResume and onPause.
     */
    private boolean mResume;
    private Set<Fragment> fragments;
    private LifecycleDispatcher lifePageImpl;

    /**
     * Returns one dispatcher per fragment, created on the first call, without locking.
     */
    private LifecycleDispatcher getLifePageImpl() {
        if (lifePageImpl == null) {
            lifePageImpl = new LifecycleDispatcher();
        }
        return lifePageImpl;
    }

    @Override
    public void onAttach(Context context) {
        // Each lifecycle override logs the callback through flush before calling super.
        flush();
        super.onAttach(context);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        flush();
        super.onActivityCreated(savedInstanceState);
        // The flag is raised before readyUpdate is checked, so an onInfoUpdate call made from
        // inside doUpdate runs at once instead of being deferred. For example, onInfoUpdate called
        // during onAttach sets readyUpdate, and here that pending update runs.
        initViewOK = true;
        if (readyUpdate) {
            doUpdate();
        }
    }

    @Override
    public void onStart() {
        flush();
        super.onStart();
        // Forwards start only when a dispatcher already exists, so this never creates one.
        LifecycleDispatcher p = lifePageImpl;
        if (p != null) {
            p.onStart();
        }
    }

    @Override
    public void onResume() {
        flush();
        super.onResume();
        // isResume reports true from here until onPause.
        mResume = true;
    }

    @Override
    public void onPause() {
        flush();
        super.onPause();
        mResume = false;
    }

    @Override
    public void onStop() {
        flush();
        super.onStop();
        // Forwards stop only when a dispatcher already exists.
        LifecycleDispatcher p = lifePageImpl;
        if (p != null) {
            p.onStop();
        }
    }

    /**
     * Hook for subclasses. It runs only while the view is ready, either from onInfoUpdate or from
     * onActivityCreated.
     */
    protected void doUpdate() {
        /* nothing to do */
    }

    /**
     * Called before onActivityCreated, it only sets readyUpdate and returns. Called after
     * onActivityCreated, it calls doUpdate directly and leaves readyUpdate as it was.
     */
    public void onInfoUpdate() {
        if (initViewOK) {
            doUpdate();
            return;
        }
        readyUpdate = true;
    }

    /**
     * 销毁了相关的视图
     */
    @Override
    public void onDestroyView() {
        flush();
        super.onDestroyView();
        // Lowered before the dispatcher is destroyed, so onInfoUpdate calls that arrive after view
        // teardown are deferred until a new view reaches onActivityCreated.
        initViewOK = false;
        // Destroy goes to the dispatcher on view teardown rather than in onDestroy, and the same
        // dispatcher object stays in use for any later view.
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
        logMessage("onConfigurationChanged:" + newConfig.orientation);
        super.onConfigurationChanged(newConfig);
        // Resets DisplayHelper after the framework has applied the new configuration.
        DisplayHelper.reset();
    }

    /**
     * 初始化视图
     */
    @CallSuper
    @Override
    public void initView() {
        // Runs from onCreateView right after mView is inflated. Overrides must call super to keep
        // the LayoutHelper setup.
        LayoutHelper.initView(this);
    }

    @CallSuper
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        flush();
        // A non-zero id is inflated without attaching to the container, and initView runs before
        // the view is returned. With id 0 the superclass supplies the view, and mView and initView
        // are skipped.
        if (getLayoutId() != 0) {
            mView = inflater.inflate(getLayoutId(), container, false);
            initView();
            return mView;
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public boolean isFinishing() {
        // Counts a detached fragment with no activity as finishing.
        Activity activity = getActivity();
        return activity == null || activity.isFinishing();
    }

    @Override
    public boolean startActivitySafely(@NonNull Intent intent) {
        // Each launch variant delegates to ActivityUtils with this fragment as the starter and
        // returns its boolean result.
        return ActivityUtils.startActivitySafely(this, intent);
    }

    @Override
    public boolean startActivitySafely(@NonNull Class<? extends Activity> activityClz) {
        return ActivityUtils.startActivitySafely(this, activityClz);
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

    /**
     * Reflects only this fragment's own resume state, as kept by onResume and onPause.
     */
    protected boolean isResume() {
        return mResume;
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
        // Searches only mView. Calling it before onCreateView, or with a zero layout id, throws
        // NullPointerException.
        return mView.findViewById(id);
    }

    @Override
    public void setVisible(View view, boolean visible) {
        // The view helpers pass this page as the first argument to the ViewHelper method of the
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
        // Asking for a handler creates the dispatcher, which turns on lifecycle forwarding to it.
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
        // Returns the live set, not a copy, so all callers share the same contents.
        if (fragments == null) {
            fragments = new HashSet<>();
        }
        return fragments;
    }

    @Override
    public FragmentManager getHostFragmentManager() {
        // Nested fragments use the child manager, which ties them to this fragment.
        return getChildFragmentManager();
    }

    @Override
    public void addFragment(@androidx.annotation.IdRes int layoutId, @NonNull Fragment fragment) {
        FragmentUtils.addOrShowFragment(this, layoutId, fragment);
    }

    @Override
    public void registerCallback(LifeCallback lifeCallback) {
        // Registering creates the dispatcher if it does not exist yet.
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
