/*
 * Entry screen whose login and register buttons route into the account module, and which leaves
 * for the main screen once the user is logged in. Either the app or another page opens it
 * (loginFromOther). When the app opened it, a login result starts Main2Activity; when another page
 * did, the same result code is passed back to that caller. On a fresh launch by the app, domestic
 * builds also check for a new version.
 */
package com.dorsarel.smart.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import log.Logger;
import app.core.request.AccountApiProvider;
import app.core.request.AppApiProvider;
import app.core.request.MessageApiFacade;
import app.core.request.TuyaUiApiProvider;
import app.module.ModuleType;
import app.ui.web.WebConstants;
import app.base.view.IntentBuilder;
import app.base.view.PermissionHost;
import app.base.view.PermissionUtils;
import com.dorsarel.smart.ui.exit.ExitActivity;
import com.dorsarel.smart.ui.update.UpdateManager;
import com.szlgzndz.app.cleannow.R;

import java.util.List;

/**
 * Entrance page,no Divider
 */
public class LoginMainActivity extends ExitActivity implements WebConstants, PermissionHost {

    /**
     * Read from the intent extra in onCreate; nonzero means another page opened this screen and
     * expects a result back.
     */
    private boolean loginFromOther;

    @Override
    public int getLayoutId() {
        return R.layout.bd;
    }

    @Override
    public void initView() {
        resetStatusBar();
    }

    public void login(View v) {
        // Opens the account module's Login route with request code 11.
        openRoute(11, ModuleType.ACCOUNT, "Login");
    }

    public void register(View v) {
        IntentBuilder builder = IntentBuilder.create();
        // Mode 1 is passed to the InputAccount route, which opens with request code 13.
        builder.putInt("Mode", 1);
        openRoute(13, ModuleType.ACCOUNT, "InputAccount", builder.getBundle());
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result code of -2 from either route is treated as a successful login, since the
        // request code is not checked. Any other result, including cancel, leaves this screen
        // open.
        if (resultCode == -2) {
            if (loginFromOther) {
                // 如果当前登录页是由其他页面打开,需要结束当前页面
                setResult(-2);
                finish();
            } else {
                // 由APP开启当前页面,跳转主页
                loginSuccess();
            }
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.info("LoginMainActivity onCreate");
        // Login from other page
        loginFromOther = getIntent().getIntExtra("loginFromOther", 0) != 0;
        // Check version
        boolean isDomestic = getResources().getBoolean(R.bool.j);
        // The check is skipped for pages opened from elsewhere, for recreated instances with saved
        // state, and for builds where R.bool.j is false.
        if (!loginFromOther && savedInstanceState == null && isDomestic) {
            AppApiProvider.getAppApiWith(this)
                    .getNewVersion(true, "google", false, (code, message, data) -> {
                        if (data != null) {
                            // Popup dialog of new-version
                            UpdateManager.getInstance().showUpdateDialog(this, data, false);
                        }
                    });
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Logger.info("LoginMainActivity onNewIntent");
    }

    @Override
    protected void onStart() {
        super.onStart();
        // This runs on every start, so a logged-in user on a screen the app opened goes straight
        // to Main2Activity. When another page opened the screen, the user stays here.
        if (!loginFromOther) {
            if (AccountApiProvider.obtainAccountApi().isLogin()) {
                startActivitySafely(Main2Activity.class);
                finish();
                return;
            }
        }
    }

    private void loginSuccess() {
        // Opens push messaging and signals the login to the UI API provider before starting the
        // main screen, then finishes so back does not return here.
        MessageApiFacade.getInstance().openPush();
        TuyaUiApiProvider.obtainTuyaUiApi().onLogin();
        startActivitySafely(Main2Activity.class);
        finish();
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
