/*
 * Decides where a launch goes. A logged-in user whose stored account version is below the required
 * value is logged out. Otherwise, user info and then the device list are refreshed before
 * Main2Activity opens, and any failure shows a blocking error dialog that ends the process. A user
 * who is not logged in must accept the agreement once, then goes to LoginMainActivity.
 */
package com.dorsarel.smart.ui;

import android.os.Build;
import android.window.SplashScreen;
import android.window.SplashScreenView;

import app.core.callback.ResultCallback;
import app.core.request.AccountApiProvider;
import app.core.request.DeviceApiProvider;
import app.prefs.AccountPrefs;
import app.device.state.DeviceStore;
import app.ui.base.BaseActivity;
import app.ui.dialog.TipsDialog;
import app.device.util.LogoutHelper;
import app.base.timer.MainHandler;
import com.dorsarel.smart.ui.agreement.AgreementDialog;
import com.dorsarel.lib.ty.smart.R;

/**
 * Launcher activity
 */

public class SplashActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        // The layout comes from the app's R class, while the unqualified R imported here is the
        // library's and supplies the account version integer.
        return com.szlgzndz.app.cleannow.R.layout.bf;
    }


    @Override
    public void initView() {
        // On Android 12 and up, the system splash view is removed as soon as its exit starts, with
        // no exit animation.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            SplashScreen splashScreen = getSplashScreen();
            if (splashScreen != null) {
                splashScreen.setOnExitAnimationListener((SplashScreenView splashScreenView) -> splashScreenView.remove());
            }
        }
        resetStatusBar();
        start();
    }

    /**
     * 初始启动逻辑
     */
    private void start() {
        // 检查是否登录
        if (AccountApiProvider.obtainAccountApi().isLogin()) {
            // Compared against the livi_account_version integer; for example, a stored 1 against a
            // required 2 forces a logout and stops the launch here.
            if (AccountPrefs.getInstance().getAccountVersion()
                    < getResources().getInteger(R.integer.livi_account_version)) {
                // 账号版本过低,需要重新登录
                LogoutHelper.logout(this);
                return;
            }
            // 更新个人信息和设备信息
            AccountApiProvider.obtainAccountApiWith(this).updateUserInfo(new ResultCallback<Boolean>() {
                @Override
                public void onResult(int code, String message, Boolean data) {
                    // User info must update before devices load; a false result shows the error
                    // with the callback's message.
                    if (data) {
                        // 加载设备信息
                        initDevices();
                    } else {
                        // 提示错误
                        tipsError(message);
                    }
                }
            });
        } else {
            // 检查是否同意过隐私协议
            checkAgreement();
        }
    }

    /**
     * 检查是否同意过用户协议
     */
    private void checkAgreement() {
        if (AccountPrefs.getInstance().isAgreeAgreement()) {
            toMain();
        } else {
            // The dialog takes the decline action first and the accept action second. Declining
            // finishes this screen; accepting stores consent, so later launches skip the dialog.
            AgreementDialog dialog = new AgreementDialog(this, v -> {
                // 不同意
                finish();
            }, v -> {
                // 同意
                AccountPrefs.getInstance().setAgreeAgreement();
                toMain();
            });
            dialog.show();
        }
    }

    /**
     * 更新设备列表,失败时提示错误
     */
    private void initDevices() {
        DeviceApiProvider.getDeviceApiWith(this).initDevices(false, new ResultCallback<Boolean>() {
            @Override
            public void onResult(int code, String message, Boolean data) {
                // A null result is treated the same as failure.
                if (data != null && data) {
                    // 加载设备列表成功
                    startActivitySafely(Main2Activity.class);
                    finish();
                } else {
                    tipsError(message);
                }
            }
        });
    }

    /**
     * 提示错误信息,然后退出APP
     */
    private void tipsError(String message) {
        TipsDialog dialog = new TipsDialog(this);
        dialog.setTitle(message);
        dialog.setRightButton(com.szlgzndz.app.cleannow.R.string.p0, v -> {
            // The device sync time is reset to 0 before leaving. The process is then ended 500 ms
            // later through the main handler, after finish has been requested.
            DeviceStore.getInstance().setSyncTime(0);
            finish();
            MainHandler.getHandler().postDelayed(() -> {
                System.exit(0);
            }, 500);
        });
        // Not cancelable, so the button, which ends the app, is the only way out.
        dialog.setCancelable(false);
        dialog.show();
    }

    private void toMain() {
        // Reached only when the user is not logged in, after the agreement has been accepted.
        startActivitySafely(LoginMainActivity.class);
        finish();
    }
}
