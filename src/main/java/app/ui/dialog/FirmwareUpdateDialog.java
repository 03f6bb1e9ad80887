/*
 * Walks a device firmware upgrade through screens chosen by an integer state: 0 and unknown values
 * show only the primary button, 1 offers the upgrade, 2 shows progress and 3 shows success. The
 * constructor binds the version texts and enters the state given by getUpgradeStatus(). The
 * upgrade button enters state 2 and calls startOta(). Results come back through otaListener, which
 * show() registers and dismiss() removes, and it acts on type 9 events only. While upgrading,
 * progress events start a simulated counter, and success animates from that counter to 100 before
 * onUpgradeFinished() shows state 3 and notifies the callback.
 */
package app.ui.dialog;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.CheckBox;
import android.widget.TextView;

import app.core.request.DeviceControlProvider;
import app.core.request.DpTransferProvider;
import app.api.callback.StatusMessage;
import app.api.callback.TaskCallback;
import app.api.callback.UpgradeInfoBean2;
import dialog.BaseDialog;
import app.base.page.PageLayout;
import app.base.view.ViewController;
import app.base.view.ViewHelper;
import app.bean.device.DeviceInfo;
import log.Logger;
import app.ui.listener.DebouncedClickListener;
import app.base.resource.ResourceProvider;
import app.base.resource.ResourceUtils;
import app.base.toast.ToastProvider;
import app.base.toast.ToastUtils;
import app.device.state.DeviceStore;
import app.prefs.DevicePrefs;
import app.res.drawable2.AppStrings;
import app.res.drawable2.ColorIds;
import com.dorsarel.smart.resources.LayoutIds;
import app.base.Styles;
import app.res.drawable2.ViewIds;
import app.toast.ToastHolder;
import app.toast.Toaster;
import com.dorsarel.lib.livi.ui.view.ProgressTagView;

/**
 * Firmware upgrade flow dialog that reflects progress and user actions.
 */
public class FirmwareUpdateDialog extends BaseDialog implements ResourceProvider, ViewController, Toaster {
  /**
   * True while the finishing animation runs; it stops init() from starting a second one.
   */
  private boolean animating = false;
  /**
   * Set only by the upgrade button; it makes onProgress use the simulated counter and makes
   * onSuccess animate instead of finishing at once.
   */
  private boolean upgrading;

  private UpgradeInfoBean2 deviceInfo;
  private DeviceInfo selectedDevice;
  private UpdateCallback callback;

  // views
  private TextView titleView;
  private View versionLayout;
  private TextView currentVersionView;
  private TextView newVersionView;
  private TextView tipsView;
  private TextView forceView;
  private CheckBox cbIgnore;

  private TextView primaryButton;
  private TextView upgradeButton;
  private View buttonDivider;

  private ProgressTagView progressView;
  private View line1;
  private View buttonsLine;
  private View buttonsLayout;
  /**
   * The last value passed to setState(); the primary button reads it to decide what a press means.
   */
  private int state;
  /**
   * Simulated percentage, reset to 0 on each start and stopping at 99; init() also uses it as the
   * start of the finishing animation.
   */
  private int fakeProgress;
  /**
   * Non-null only while the simulated counter is running, so null means stopped.
   */
  private Handler fakeProgressHandler;
  // Only OTA events of type 9 are handled by this dialog
  private TaskCallback otaListener = new TaskCallback() {
    @Override
    public void onFailureWithText(int type, String cmd, StatusMessage beanString) {
      Logger.info("DeviceFirmwareUpdateDialog onFailureWithText, otaType:", type, ", code:", cmd, ", messageBean:", beanString);
      switch (type) {
        case 9:
          setVisibleOrGone(true, forceView);
          forceView.setText(getString(AppStrings.a8_upgrade_fail) + "：" + beanString);
          setVisibleOrGoneAll(true, buttonsLine, buttonsLayout, primaryButton);
          stopFakeProgress();
          break;
      }
    }

    @Override
    public void onFailure(int type, String cmd, String error) {
      Logger.info("DeviceFirmwareUpdateDialog onFailure, otaType:", type, ", code:", cmd, ", error:", error);
      switch (type) {
        case 9:
          setVisibleOrGone(true, forceView);
          forceView.setText(getString(AppStrings.a8_upgrade_fail) + "：" + error);
          setVisibleOrGoneAll(true, buttonsLine, buttonsLayout, primaryButton);
          stopFakeProgress();
          break;
      }
    }

    @Override
    public void onProgress(int type, int progress) {
      Logger.info("DeviceFirmwareUpdateDialog onProgress, otaType:", type, ", progress:", progress);
      switch (type) {
        case 9:
          if (upgrading) {
            startFakeProgress();
          } else {
            setProgress(progress);
          }
          break;
      }
    }

    @Override
    public void onSuccess(int type) {
      Logger.info("DeviceFirmwareUpdateDialog onSuccess, otaType:", type);
      switch (type) {
        case 9:
          if (upgrading) {
            init();
          } else {
            onUpgradeFinished();
          }
          break;
      }
    }

    @Override
    public void onTimeout(int type) {
      Logger.info("DeviceFirmwareUpdateDialog onTimeout, otaType:", type);
      switch (type) {
        case 9:
          // A timeout is shown like a failure but with a fixed message, and the state also stays
          // 2.
          setVisibleOrGone(true, forceView);
          forceView.setText(AppStrings.a8_upgrade_overtime);
          setVisibleOrGoneAll(true, buttonsLine, buttonsLayout, primaryButton);
          stopFakeProgress();
          break;
      }
    }
  };

  /**
   * initViews() runs here, so every view exists and the initial state is applied before show()
   * attaches the OTA listener.
   */
  public FirmwareUpdateDialog(Context context, UpgradeInfoBean2 upgradeInfo, DeviceInfo selectedDevice, UpdateCallback callback) {
    super(context, Styles.LiviDialogDefault, LayoutIds.device_dialog_a8_firmware_update);
    setScreenWidth(context);
    this.deviceInfo = upgradeInfo;
    this.selectedDevice = selectedDevice;
    this.callback = callback;
    initViews();
    setCancelable(false);
  }

  private void setProgress(int progress) {
    progressView.setProgress(progress);
  }

  // Upgrade type 2 is a forced upgrade
  private void setState(int state) {
    this.state = state;
    switch (state) {
      case 0:
        setVisibleOrGoneAll(false, progressView, line1, forceView, upgradeButton, buttonDivider, versionLayout, tipsView, cbIgnore);
        setVisibleOrGoneAll(true, buttonsLine, buttonsLayout, primaryButton);
        break;
      case 1:
        // The title becomes the name of the device passed to the constructor.
        titleView.setText(selectedDevice.getName());
        setVisibleOrGoneAll(false, progressView, line1);
        // Only one of the force notice and the ignore checkbox gets setVisibleOrGone(true), depending
        // on whether the upgrade is forced.
        if (deviceInfo.getUpgradeType() == 2) {
          setVisibleOrGone(true, forceView);
          setVisibleOrGone(false, cbIgnore);
          forceView.setText(AppStrings.a8_force_upgrade_tips);
        } else {
          setVisibleOrGone(false, forceView);
          setVisibleOrGone(true, cbIgnore);
        }
        setVisibleOrGoneAll(true, buttonsLine, buttonsLayout, primaryButton, upgradeButton, buttonDivider, versionLayout, tipsView);
        // For a forced upgrade the primary button reads as close, otherwise as cancel; the click
        // handler routes forced upgrades to onRetry().
        primaryButton.setText(deviceInfo.getUpgradeType() == 2 ? AppStrings.livi_close : AppStrings.livi_cancel);
        primaryButton.setTextColor(context.getResources().getColor(ColorIds.livi_c_8d));
        break;
      case 2:
        // The button bar is hidden in this state, so the user cannot leave until a failure,
        // timeout or success shows a button again.
        titleView.setText(context.getString(AppStrings.a8_upgrading) + "...");
        setVisibleOrGoneAll(true, progressView, line1, tipsView);
        setVisibleOrGoneAll(false, forceView, upgradeButton, buttonDivider, versionLayout, cbIgnore);
        tipsView.setText(AppStrings.a8_upgrading_tips);
        setVisibleOrGoneAll(false, buttonsLine, buttonsLayout, primaryButton);
        break;
      case 3:
        titleView.setText(AppStrings.a8_upgrade_success_congratulations);
        setVisibleOrGoneAll(true, buttonsLine, buttonsLayout, primaryButton, versionLayout);
        primaryButton.setText(AppStrings.livi_confirm);
        setVisibleOrGoneAll(false, forceView, progressView, line1, upgradeButton, buttonDivider, tipsView, cbIgnore);
        primaryButton.setTextColor(context.getResources().getColor(ColorIds.livi_mainc));
        // Shows the new version when one is known, or else the current version.
        currentVersionView.setText(getString(AppStrings.a8_current_version_is_later) + " " + (deviceInfo.getVersion() != null? deviceInfo.getVersion() : deviceInfo.getCurrentVersion()));
        newVersionView.setVisibility(View.GONE);
        break;
      default:
        setVisibleOrGoneAll(false, progressView, line1, forceView, upgradeButton, buttonDivider, versionLayout, tipsView, cbIgnore);
        setVisibleOrGoneAll(true, buttonsLine, buttonsLayout, primaryButton);
        break;
    }
  }

  /**
   * Stops the counter and, unless an animation is already running, eases from fakeProgress to 100
   * over 10 ms per step; a counter at 40 gives 600 ms, and one that never started gives 1000 ms.
   */
  private void init() {
    stopFakeProgress();
    if (animating) {
      return;
    } else {
      int s = fakeProgress;
      int e = 100;
      ValueAnimator valueAnimator = ValueAnimator.ofInt(s, e).setDuration((e - s) * 10);
      valueAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
      valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
          int p = (int) animation.getAnimatedValue();
          setProgress(p);
          // The last frame delivers the end value 100, which clears the guard and finishes exactly
          // once per animation.
          if (p == 100) {
            animating = false;
            onUpgradeFinished();
          }
        }
      });
      animating = true;
      valueAnimator.start();
    }
  }

  private void initViews() {
    titleView = findViewById(ViewIds.tvTitle);
    versionLayout = findViewById(ViewIds.llVersion);
    currentVersionView = findViewById(ViewIds.tvVersion);
    newVersionView = findViewById(ViewIds.tvNewVersion);
    tipsView = findViewById(ViewIds.tvTips);
    // Lets a long upgrade description scroll inside the fixed-size tips view.
    tipsView.setMovementMethod(ScrollingMovementMethod.getInstance());
    forceView = findViewById(ViewIds.tvForce);
    cbIgnore = findViewById(ViewIds.cbIgnore);
    progressView = findViewById(ViewIds.progressTagView);
    line1 = findViewById(ViewIds.progressGap);
    buttonsLine = findViewById(ViewIds.line);
    buttonsLayout = findViewById(ViewIds.llBtns);
    primaryButton = findViewById(ViewIds.btn1);
    upgradeButton = findViewById(ViewIds.btn2);
    upgradeButton.setText(AppStrings.livi_update_now);
    buttonDivider = findViewById(ViewIds.btnLine);
    // Runs last because it ends in setState(), which touches nearly every view looked up above.
    bindVersionInfo();
    primaryButton.setOnClickListener(new DebouncedClickListener() {
      @Override
      public void onDebouncedClick(View v) {
        // The dialog closes on every press; the checks below decide only what happens afterwards.
        dismiss();
        if (state == 3) {
          return;
        }
        // During an upgrade, or for upgrade type 2, a press asks the callback to retry.
        if (state == 2 || deviceInfo.getUpgradeType() == 2) {
          if (callback != null) {
            callback.onRetry();
          }
        } else if (state == 1 && deviceInfo.getUpgradeType() == 0 && cbIgnore.isChecked()) {
          // The ignored version is saved only in state 1, for upgrade type 0, with the box
          // checked; type 1 with the box checked saves nothing.
          DevicePrefs.getInstance().setVersionIgnore(selectedDevice.getDeviceId(), deviceInfo.getVersion());
        }
      }
    });
    upgradeButton.setOnClickListener(new DebouncedClickListener() {
      @Override
      public void onDebouncedClick(View v) {
        // Uses the device currently selected in DeviceStore, not the one passed to the
        // constructor, and silently does nothing if there is none or it cannot be upgraded.
        DeviceInfo deviceInfo = DeviceStore.getInstance().getSelectedItem();
        if (deviceInfo == null) {
          return;
        }
        if (!DpTransferProvider.getDpTransfer().upgradeAble(deviceInfo)) {
          return;
        }
        // The flag and the progress screen are set before startOta(), so events that follow
        // already take the upgrading paths.
        upgrading = true;
        setState(2);
        setProgress(0);
        DeviceControlProvider.getDeviceControlApi().startOta();
      }
    });
  }

  /**
   * onFinished() is called each time finishing runs, after the view shows 100.
   */
  private void onUpgradeFinished() {
    setState(3);
    setProgress(100);
    if (callback != null) {
      callback.onFinished();
    }
  }

  private void bindVersionInfo() {
    currentVersionView.setText(getString(AppStrings.a8_current_version_is) + " " + deviceInfo.getCurrentVersion());
    // When no new version is given, the current version is shown in its place.
    String newVersion = deviceInfo.getVersion() == null ? deviceInfo.getCurrentVersion() : deviceInfo.getVersion();
    newVersionView.setText(getString(AppStrings.a8_later_version_is) + " " + newVersion);
    tipsView.setText(deviceInfo.getDesc());
    setState(deviceInfo.getUpgradeStatus());
  }

  private void startFakeProgress() {
    // A running counter is left alone, so repeated progress events do not reset it to 0.
    if (fakeProgressHandler != null) {
      return;
    }
    fakeProgressHandler = new Handler(Looper.getMainLooper());
    Runnable runnable = new Runnable() {
      @Override
      public void run() {
        fakeProgress++;
        setProgress(fakeProgress);
        // Stops rescheduling at 99, leaving the last percent to the finishing animation.
        if (fakeProgress == 99) {
          return;
        }
        // After stopFakeProgress() has cleared the handler, a run already in progress does not
        // post itself again.
        if (fakeProgressHandler == null) {
          return;
        }
        fakeProgressHandler.postDelayed(this, 1800);
      }
    };
    // Advance the simulated progress by one every 1.8 s until it reaches 99
    fakeProgress = 0;
    // The first step runs at once, showing 1; 99 is then reached after 98 more steps, about 176.4
    // s.
    runnable.run();
  }

  private void stopFakeProgress() {
    if (fakeProgressHandler == null) {
      return;
    }
    // Dropping the handler lets a later startFakeProgress() create a new one and count again from
    // 0.
    fakeProgressHandler.removeCallbacksAndMessages(null);
    fakeProgressHandler = null;
  }

  /**
   * onRetry() comes from the primary button while upgrading or when forced. onFinished() comes after
   * the upgrade finishes.
   */
  public interface UpdateCallback {
    void onRetry();

    void onFinished();
  }

  @Override
  public String getFormattedString(int resId, Object... args) {
    return ResourceUtils.getFormattedString(this, resId, args);
  }

  @Override
  public void bindClickByIds(View.OnClickListener listener, PageLayout finder, Object... ids) {
    ViewHelper.bindClickByIds(this, listener, finder, ids);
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
  public void setVisible(View view, boolean enabled) {
    ViewHelper.setVisible(this, view, enabled);
  }

  @Override
  public void bindEnableOnInputDefault(View view, TextView... views) {
    ViewHelper.bindEnableOnInputDefault(this, view, views);
  }

  @Override
  public void showShort(CharSequence text) {
    ToastUtils.showShort(this, text);
  }

  @Override
  public void showToast(CharSequence text, int duration) {
    ToastUtils.show(this, text, duration);
  }

  @Override
  public void bindEnableOnInput(boolean selected, View view, TextView... views) {
    ViewHelper.bindEnableOnInput(this, selected, view, views);
  }

  @Override
  public void setSelectedAll(boolean selected, View... views) {
    ViewHelper.setSelectedAll(this, selected, views);
  }

  @Override
  public void showLongResource(int resId) {
    ToastUtils.showLong(this, resId);
  }

  @Override
  public void showLong(CharSequence text) {
    ToastUtils.showLong(this, text);
  }

  @Override
  public void setVisibleOrGone(boolean visible, View view) {
    ViewHelper.setVisibleOrGone(this, visible, view);
  }

  @Override
  public void setVisibleOrGoneAll(boolean visible, View... views) {
    ViewHelper.setVisibleOrGoneAll(this, visible, views);
  }

  @Override
  public boolean isRtl() {
    return ViewHelper.isRtl(this);
  }

  @Override
  public void showShortResource(int resId) {
    ToastUtils.showShort(this, resId);
  }

  /**
   * Unregistering the listener and stopping the counter keep later OTA events and ticks from
   * updating a dismissed dialog.
   */
  @Override
  public void dismiss() {
    super.dismiss();
    DeviceStore.getInstance().removeTaskListener(otaListener);
    stopFakeProgress();
  }

  @Override
  public String getString(int resId) {
    return ResourceUtils.getString(this, resId);
  }

  @Override
  public Resources getResources() {
    return ResourceUtils.getResources(this);
  }

  @Override
  public ToastProvider getCurrentToast() {
    return ToastHolder.getToaster(this);
  }

  @Override
  public void show() {
    super.show();
    // The listener is added only when the dialog really became visible, which pairs it with the
    // removal in dismiss().
    if (!isShowing()) return;
    DeviceStore.getInstance().addTaskListener(otaListener);
  }
}
