/*
 * Main screen for a logged-in user. A device fragment and an account fragment, each looked up by
 * name in ClassRegistry, sit in a DrawerLayout whose drawer opens from the leading edge. onCreate
 * sends a user who is not logged in back to login, may check for a new version, and observes the
 * session user to fill the avatar and name views. Back closes an open drawer before leaving, and
 * finishing clears the device API's state.
 */
package com.dorsarel.smart.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import app.ui.listener.DebouncedClickListener;
import app.core.request.AccountApiProvider;
import app.core.request.DeviceApiProvider;
import app.core.request.AppApiProvider;
import app.module.ClassRegistry;
import app.module.ModuleType;
import app.device.state.SessionManager;
import app.device.util.AvatarBinder;
import app.device.util.AvatarUtils;
import app.base.view.PermissionHost;
import app.base.view.PermissionUtils;
import app.ui.base.BaseFragment;
import com.dorsarel.lib.livi.base.entity.keep.UserBean;
import com.dorsarel.smart.ui.exit.ExitActivity;
import com.dorsarel.smart.ui.blank.BlankPage;
import com.dorsarel.smart.ui.update.UpdateManager;
import com.szlgzndz.app.cleannow.R;

import java.util.List;

/**
 * Main page, holds the device fragment and the account fragment in a drawer
 */
public class Main2Activity extends ExitActivity implements PermissionHost,
        AvatarBinder {

    /**
     * The drawer side follows the layout direction through getDrawerDir.
     */
    private DrawerLayout mDrawerLayout;

    private Fragment deviceFragment;
    private Fragment accountFragment;

    private ImageView ivHead;

    private TextView tvName;

    private DebouncedClickListener onClickListener = new DebouncedClickListener() {
        @Override
        public void onDebouncedClick(View v) {
            int id = v.getId();
            // Only the fx view opens the drawer, and the check avoids reopening one that is
            // already open.
            if (id == R.id.fx) {
                // Open drawer
                if (!mDrawerLayout.isDrawerOpen(getDrawerDir())) {
                    mDrawerLayout.openDrawer(getDrawerDir());
                }
            }
        }
    };

    private int getDrawerDir() {
        // Open, check and close all call this, so they use the same edge while isRtl() keeps its
        // value.
        return isRtl() ? Gravity.RIGHT : Gravity.LEFT;
    }

    @Override
    public int getLayoutId() {
        return R.layout.be;
    }

    @Override
    public void initView() {
        applyStatusBar(true, true);
        mDrawerLayout = findViewById(R.id.i3);
        // Fragments are created by reflection from the registry names. A failed lookup yields a
        // BlankPage, so both containers always get a fragment.
        deviceFragment = getFragment(ModuleType.DEVICE, "HomeFragment");
        accountFragment = getFragment(ModuleType.ACCOUNT, "MyHomeFragment");
        addFragment(R.id.da, deviceFragment);
        addFragment(R.id.d4, accountFragment);

        ivHead = findViewById(R.id.em);
        tvName = findViewById(R.id.no);

        // Setting a listener makes the account container clickable, so taps on it are consumed
        // rather than reaching views behind it; the handler takes no action for its id.
        findViewById(R.id.d4).setOnClickListener(onClickListener);
        findViewById(R.id.fx).setOnClickListener(onClickListener);
    }

    @Override
    public void onBackPressed() {
        // Back closes an open drawer first, and leaves the screen only when the drawer is closed.
        if (mDrawerLayout.isDrawerOpen(getDrawerDir())) {
            mDrawerLayout.closeDrawer(getDrawerDir());
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SessionManager.getInstance().observeUser(this);
    }

    @Override
    public void finish() {
        super.finish();
        // Every finish of this screen also clears the device API, right after the activity's own
        // finish request.
        DeviceApiProvider.getDeviceApi().clear();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        boolean isLogin = AccountApiProvider.obtainAccountApi().isLogin();
        // Without a login, finishAllToLogin takes over, and the return skips the version check and
        // the user observation.
        if (!isLogin) {
            // If not login, finish and relaunch
            AccountApiProvider.obtainAccountApi().finishAllToLogin(this);
            return;
        }
        boolean isDomestic = getResources().getBoolean(R.bool.j);
        // The version check runs only on first creation in domestic builds, and its dialog appears
        // only when new-version data is returned.
        if (savedInstanceState == null && isDomestic) {
            AppApiProvider.getAppApiWith(this)
                    .getNewVersion(true, "google", false, (code, message, data) -> {
                        if (data != null) {
                            UpdateManager.getInstance().showUpdateDialog(this, data, false);
                        }
                    });
        }

        // Each user update from SessionManager goes to setUserInfo, with this activity passed as
        // the observer.
        SessionManager.getInstance().observeUser(this, this::setUserInfo);
    }

    private void setUserInfo(UserBean bean) {
        if (bean == null) return;
        bind(bean, ivHead);
        // Shows the nickname when it is non-empty, else the username; for example, an empty
        // nickname with username demo shows demo.
        tvName.setText(!TextUtils.isEmpty(bean.getNickName())
                ? bean.getNickName() : bean.getUsername());
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    /**
     * Create the fragment registered for the module, or a blank page if it can't be created
     */
    private BaseFragment getFragment(ModuleType module, String className) {
        // Only IllegalAccessException and InstantiationException are caught here; those
        // exceptions, like a null class from the registry, fall through to the blank page.
        try {
            Class<?> clazz = ClassRegistry.getInstance().loadClass(module, className);
            if (clazz != null) {
                return (BaseFragment) clazz.newInstance();
            }
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        }
        return new BlankPage();
    }

    @Override
    public void bind(UserBean bean, ImageView view) {
        // Avatar loading goes to AvatarUtils; setUserInfo calls this with the head image view.
        AvatarUtils.loadAvatar(this, bean, view);
    }

    @Override
    public String findFirstDenied(String[] permissions, int[] grantResults) {
        return PermissionUtils.findFirstDenied(this, permissions, grantResults);
    }

    @Override
    public boolean requestIfNeeded(int requestCode, String... permissions) {
        return PermissionUtils.requestIfNeeded(this, requestCode, permissions);
    }

    @Override
    public boolean allGranted(int[] grantResults) {
        return PermissionUtils.allGranted(this, grantResults);
    }

    @Override
    public boolean hasPermissions(String... permissions) {
        return PermissionUtils.checkPermissions((PermissionHost) this, permissions);
    }

    @Override
    public List<String> collectDenied(String[] permissions, int[] grantResults) {
        return PermissionUtils.collectDenied(this, permissions, grantResults);
    }

    @Override
    public boolean isGranted(String permission) {
        return PermissionUtils.hasPermissions(this, permission);
    }
}
