/*
 * Runs the robot-cleaner screen. It binds the layout's buttons, map view and status widgets, and
 * hands device work to a DeviceRobotPresenter, which calls back through robotView to redraw power,
 * buttons, warnings and clean settings. Shared state sits in the RobotSettings object data: speed
 * holds the chosen clean mode (the zone dialog routes 0, 1, 2 and 3 to selectClean, autoClean,
 * paintClean and partClean), status holds the editing sub-state, and mode holds the count shown
 * after "×". Map updates come from DeviceStore observers, which are added in onStart and removed
 * in onStop, and pass through updateMap into the MapView. Every mode change ends in updateMapType,
 * which picks the map type, the tips and the visible controls from speed and status.
 */
package com.dorsarel.lib.livi.device.ui.robot;

import android.content.Intent;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import app.base.view.DrawableCache;
import app.base.view.IntentBuilder;
import display.DisplayHelper;
import log.Logger;
import app.core.observer.TypedObserver;
import app.ui.listener.DebouncedClickListener;
import c.c.a.c.ui.text.TextFitter;
import app.bean.CleanMethod;
import app.bean.LabeledValue;
import app.bean.LocationZone;
import app.bean.MapBean;
import app.bean.WarningBean;
import app.bean.device.DeviceInfo;
import app.prefs.DevicePrefs;
import app.core.request.DeviceControlProvider;
import app.core.request.DpTransferProvider;
import app.api.callback.UpgradeInfoBean2;
import app.device.state.DeviceStore;
import app.core.util.VersionComparator;
import com.dorsarel.smart.res.ColorIds;
import app.res.DrawableIds;
import app.res.IntegerValues;
import com.dorsarel.smart.resources.LayoutIds;
import app.res.StringResources;
import app.res.ViewIds;
import app.bluetooth.TimerManager;
import app.ui.base.BaseActivity;
import app.ui.dialog.BottomListDialog;
import app.ui.dialog.FirmwareUpdateDialog;
import app.ui.dialog.TipsDialog;

import com.dorsarel.lib.livi.device.api.RobotStatus;
import com.dorsarel.lib.livi.device.api.RobotStatusFacade;
import com.dorsarel.lib.livi.device.api.AreaUnit;
import com.dorsarel.lib.livi.device.api.SweeperUtils;
import com.dorsarel.lib.livi.device.api.WorkMode;
import com.dorsarel.lib.livi.a8.ui.DeviceForbiddenZoneActivity;
import com.dorsarel.lib.livi.a8.ui.DeviceLocationZoneActivity;
import com.dorsarel.lib.livi.a8.ui.DeviceMapListActivity;
import com.dorsarel.lib.livi.a8.ui.DeviceRobotSettingActivity;
import com.dorsarel.lib.livi.a8.ui.StringHolder;
import com.dorsarel.lib.livi.a8.ui.cleanmode.MapEditDialog;
import com.dorsarel.lib.livi.map.MapDimens;
import com.dorsarel.lib.livi.map.MapListenerUtils;
import com.dorsarel.lib.livi.map.MapParams;
import com.dorsarel.lib.livi.map.MapTouchCallback;
import com.dorsarel.lib.livi.map.MapView;
import com.dorsarel.lib.livi.map.helper.MapResources;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Observable;
import java.util.Set;

public class DeviceRobotActivity extends BaseActivity {
    /**
     * Every child activity started here uses this one request code, and onActivityResult reacts
     * only to results that carry it.
     */
    static final int REQUEST_CODE = 1;
    /**
     * Widest text the two side buttons may take before TextFitter wraps it. checkBtnWidth
     * recomputes it from the screen width and the zone button width.
     */
    private int btnWidth;
    private View llNoData, ivNoDataLogo, pbNoData;
    private TextView tvNoDataInfo;
    private View waitView;
    private TextView tvClean;
    private TextView tvChargeGo;
    private TextView tvZone;
    private View llLeftBtns;
    private View llRightBtns;


    private View dotNewMap;

    private View flCleanMode;

    private ImageView ivSuctionFill;
    private ImageView ivSuction;
    private ImageView ivSpray;

    private ImageView ivYShape;
    private TextView tvYShape;
    private ImageView ivAddLocation;
    private View tvAddLocationTips;
    private TextView tvCleanCount;
    private TextView tvCleanCountTips;
    private TextView tvTips;
    private TextView tvPower;

    private View rlWarn;
    private TextView tvWarnTitle, tvWarnContent;
    private TextView tvStatus;
    private TextView tvCleanTime;
    private TextView tvCleanArea;

    private View btnCloseSaveMap;
    private ImageView ivMapEdit;

    private DeviceRobotPresenter presenter;
    /**
     * Created in initView just before the presenter. Both stay null when the intent carries no
     * device, which is why finish and onDestroy check presenter before using it.
     */
    private RobotSettings data;
    /**
     * The presenter pushes state into the views through this callback. getData returns the same
     * data object, so the presenter and the activity read and write one shared RobotSettings.
     */
    private RobotView robotView = new RobotView() {
        private String percentText;
        private int lastPercent;

        // Caches the label and rebuilds it only when the level changes. For example, two calls
        // with 80 return the same "80%" string, and a call with 79 builds a new one.
        private String formatPercent(int power) {
            if (percentText == null || lastPercent != power)
                percentText = power + "%";
            lastPercent = power;
            return percentText;
        }

        @Override
        public void setTitleText(String text) {
            showShort(text);
        }

        @Override
        public void onMapChanged() {
            updateMapType();
        }

        @Override
        public void updateCleanInfo(int cleanTime, int cleanArea) {
            tvCleanTime.setText(cleanTime + getString(StringResources.a8_unit_min));
            tvCleanArea.setText(AreaUnit.getCurrent().formatValue(cleanArea));
        }

        @Override
        public void updatePower(int batteryInfo, boolean charge) {
            // A zero level is logged together with the call stack and the robot info, so the
            // source of the reading can be traced.
            if (batteryInfo == 0) {
                Logger.info("batteryInfo == 0 , ", Arrays.toString(Thread.currentThread().getStackTrace()));
                Logger.info(DpTransferProvider.getDpTransfer().getRobotInfo(presenter.getDevice()));
            }

            tvPower.setText(formatPercent(batteryInfo));
            int iconId;
            if (charge) {
                iconId = DrawableIds.a8_power_charging;
            } else {
                iconId = DrawableIds.a8_power;
            }
            // At 15 or below, both the text and the icon turn red. For example, 15 is red and 16
            // uses the normal color.
            if (batteryInfo <= 15) {
                tvPower.setTextColor(getResources().getColor(ColorIds.livi_red_1));
                // The low-charge branch tints a cached copy of the icon, while the normal branch
                // passes the resource id so the icon keeps its own colors.
                Drawable img = DrawableCache.getInstance().loadDrawableWithTintList(getContext(), iconId, ColorIds.livi_red_1);
                tvPower.setCompoundDrawablesRelativeWithIntrinsicBounds(img, null, null, null);
            } else {
                tvPower.setTextColor(getResources().getColor(ColorIds.livi_c_333));
                tvPower.setCompoundDrawablesRelativeWithIntrinsicBounds(iconId, 0, 0, 0);
            }
        }

        @Override
        public void onUpgradeInfo(final UpgradeInfoBean2 upgradeinfo) {
            final DeviceInfo device = presenter.getDevice();
            if (null == device) {
                return;
            }
            // The dialog is shown only when the upgrade type is 1 or 2 and the force check below
            // passes. Every other path goes straight on to checkVoiceTipAndStart, so start-up
            // continues either way.
            int upgradetype = upgradeinfo.getUpgradeType();
            int forcetype = upgradeinfo.getControlType();
            boolean matchType = upgradetype == 2 || upgradetype == 1;

            if (!matchType) {
                presenter.checkVoiceTipAndStart();
                return;
            }
            // Type 2 always passes. Control type 2 also passes. Control type 0 passes only if this
            // version has not been ignored for this device. For example, type 1 with control type
            // 1 gives no dialog.
            boolean matchForceType = upgradetype == 2
                    || (forcetype == 0 && !DevicePrefs.getInstance().isVersionIgnored(device.getDeviceId(), upgradeinfo.getVersion()))
                    || forcetype == 2;

            if (!matchForceType) {
                presenter.checkVoiceTipAndStart();
                return;
            }

            // After a successful update, start-up resumes through checkVoiceTipAndStart. A retry
            // closes the screen instead.
            FirmwareUpdateDialog dialog = new FirmwareUpdateDialog(getContext(), upgradeinfo, device, new FirmwareUpdateDialog.UpdateCallback() {
                @Override
                public void onFinished() {
                    showShortResource(StringResources.a8_upgrade_success);
                    presenter.checkVoiceTipAndStart();
                }

                @Override
                public void onRetry() {
                    finish();
                }
            });
            dialog.show();
        }

        @Override
        public void updateCleanMethod(CleanMethod cleanMethod, boolean alone) {
            if (cleanMethod == null) {
                return;
            }
            int suction = cleanMethod.getSuctionLevel();
            int spray = cleanMethod.getSprayLevel();
            // When the robot style resource is 2, suction and spray are always drawn as one
            // combined icon.
            if (getResources().getInteger(IntegerValues.a8_robot_style) == 2) {
                alone = false;
            }
            // The first and last entries of each id array are used as the minimum and maximum, so
            // both arrays must be non-empty and in ascending order. For example, with blockedIds
            // {0,1,2,3}, a spray of 5 becomes 3.
            RobotStatus.ZoneRange range = RobotStatusFacade.getRobotStatus().getCurrentZone();
            int[] blockedIds = range.getBlockedIds();
            int minSpray = blockedIds[0];
            int maxSpray = blockedIds[blockedIds.length - 1];
            spray = Math.max(Math.min(spray, maxSpray), minSpray);
            int[] reachableIds = range.getReachableIds();
            int minSuction = reachableIds[0];
            int maxSuction = reachableIds[reachableIds.length - 1];
            int confiltedSuction = Math.max(Math.min(suction, maxSuction), minSuction);
            // In the separate display with spray above 1, suction is capped at the reachable id at
            // the blocked-mode index. Otherwise it is raised to at least the reachable id at the
            // reachable-mode index.
            if (alone && spray > 1) {
                int maxSuction2 = reachableIds[range.getBlockedMode()];
                suction = Math.min(confiltedSuction, maxSuction2);
            } else {
                int minSuction2 = reachableIds[range.getReachableMode()];
                suction = Math.max(confiltedSuction, minSuction2);
            }

            // Separate mode shows the two small icons and hides the combined one, and combined
            // mode does the reverse.
            setVisibleOrGoneAll(alone, ivSuction, ivSpray);
            setVisibleOrGone(!alone, ivSuctionFill);
            if (alone) {
                ivSuction.setImageResource(MapResources.getSuctionIconSmall(suction));
                ivSpray.setImageResource(MapResources.getSprayIconSmall(spray));
            } else {
                ivSuctionFill.setImageResource(MapResources.getSuctionIcon(suction));
            }
        }

        @Override
        public void onError(String msg) {
            Logger.error(msg);
            finish();
        }

        @Override
        public void updateChargeButton(String text, int iconId, int color) {
            tvChargeGo.setText(text);
            // Wrapping must come after setText, because it measures the new text against btnWidth.
            TextFitter.getInstance().wrapWords(tvChargeGo, btnWidth);
            tvChargeGo.setTextColor(color);
            Drawable drawable = DrawableCache.getInstance().loadTintedDrawable(getContext(), iconId, color);
            tvChargeGo.setCompoundDrawablesRelativeWithIntrinsicBounds(drawable, null, null, null);
        }

        @Override
        public void updateWarnings(List<WarningBean> warningList) {
            // A null or empty list hides the banner. Otherwise only the first warning is shown.
            if (warningList == null || warningList.size() == 0) {
                setVisibleOrGone(false, rlWarn);
            } else {
                setVisibleOrGone(true, rlWarn);
                WarningBean warning = warningList.get(0);
                tvWarnTitle.setText(warning.getTitle());
                tvWarnContent.setText(warning.getContent());
            }
        }

        @Override
        public void setNewMapDot(boolean show) {
            setVisibleOrGone(show, dotNewMap);
        }

        @Override
        public void updateYShape(boolean fixedIcon, boolean closed) {
            // When the hotline flag is off, only the icon changes with closed, and the text keeps
            // its earlier value.
            setVisibleOrGoneAll(fixedIcon, ivYShape, tvYShape);
            if (fixedIcon) {
                if (RobotStatusFacade.getRobotStatus().isHotlineVisible()) {
                    ivYShape.setImageResource(closed ? DrawableIds.a8_y_shaped : DrawableIds.a8_bow_shaped);
                    tvYShape.setText(closed ? StringResources.a8_y_cleaning : StringResources.a8_bow_mopping);
                } else {
                    ivYShape.setImageResource(closed ? DrawableIds.a8_y_shaped : DrawableIds.a8_y_shaped_close);
                }
            }
        }

        @Override
        public void updateOther() {
            Logger.debug("updateOther" + Arrays.toString(Thread.currentThread()
                    .getStackTrace()));

            // Refreshes the count label, the wait overlay and the no-data panel together.
            // Mode-switch methods call this after updateMapType.
            tvCleanCount.setText("×" + data.mode);
            setWait(!data.connected);
            checkNoData();
        }

        @Override
        public void updateStatus(String text) {
            tvStatus.setText(text);
        }

        @Override
        public void updateCleanButton(String text, int iconId, int color) {
            tvClean.setText(text);
            TextFitter.getInstance().wrapWords(tvClean, btnWidth);
            tvClean.setTextColor(color);
            Drawable drawable = DrawableCache.getInstance().loadTintedDrawable(getContext(), iconId, color);
            tvClean.setCompoundDrawablesRelativeWithIntrinsicBounds(drawable, null, null, null);
        }

        @Override
        public RobotSettings getData() {
            return data;
        }
    };
    /**
     * Mode seen by the previous updateMapType call. It starts at 1, so the first switch to mode 1
     * in initView leaves the zone label as the layout set it.
     */
    private int oldMode = 1;
    /**
     * Receives events from the MapView. Byte events and pose changes are forwarded through
     * MapListenerUtils, and int events toggle room selection.
     */
    private MapTouchCallback mapTouchListener = new MapTouchCallback() {

        @Override
        public void onMapUpdated() {
            updateMapType();
        }

        @Override
        public void onByteEvent(byte what) {
            MapListenerUtils.notifyByteEvent(this, what);
        }

        @Override
        public void onIntEvent(int pos) {
            // Position 2 is ignored. Other positions toggle in and out of the path id list, but
            // only while in select mode with status 1.
            if (pos == 2) {
                return;
            }
            if (data.speed == 0 && data.status == 1) {
                List<Integer> counters = data.mapView.getMapParams().getPathIds();
                if (counters.contains(pos)) {
                    // The Integer cast makes remove drop the matching value instead of the element
                    // at that index. For example, [3,5] with 5 becomes [3], and [3] with 7 becomes
                    // [3,7].
                    counters.remove((Integer) pos);
                } else {
                    counters.add(pos);
                }
                updateMapType();
                data.mapView.refreshMap();
            }
        }

        @Override
        public void onRobotPoseChanged(LocationZone pose) {
            MapListenerUtils.notifyRobotPoseChanged(this, pose);
        }

        @Override
        public void onBooleanEvent(boolean operating) {
            // Set while the map reports an operation in progress. onBackPressed reads it to block
            // leaving the screen.
            mOperation = operating;
        }
    };
    private boolean mOperation;
    private DebouncedClickListener onClickListener = new DebouncedClickListener() {
        @Override
        public void onDebouncedClick(View v) {
            DeviceInfo device = DeviceStore.getInstance().getSelectedItem();
            int id = v.getId();
            // Every button except settings does nothing unless the robot is connected, a device is
            // selected and online, and it is not charging.
            if (id != ViewIds.tvSetting && (!data.connected || device == null || !device.isOnline() || data.charging))
                return;
            if (id == ViewIds.tvSetting) {
                startActivityForResultSafely(REQUEST_CODE, DeviceRobotSettingActivity.class);
            } else if (id == ViewIds.tvClean) {
                presenter.onModeButtonClick();
            } else if (id == ViewIds.tvChargeGo) {
                presenter.onWorkModeClick();
            } else if (id == ViewIds.tvZone) {
                showZoneSelectDialog();
            } else if (id == ViewIds.ivYShape) {
                presenter.onYCleanClick();
            } else if (id == ViewIds.flCleanMode) {
                presenter.showRobotStyleDialog();
            } else if (id == ViewIds.ivMapEdit) {
                // When the break-point flag is on, these buttons open the forbidden-zone or
                // location-zone screen for the current map id instead of editing in place. They do
                // nothing if there is no map.
                if (RobotStatusFacade.getRobotStatus().isBreakPointShown()) {
                    MapBean map = getCurMap();
                    if (map == null) {
                        return;
                    }
                    IntentBuilder builder = IntentBuilder.create();
                    builder.putMode(map.getMapId());
                    startActivityForResultSafely(REQUEST_CODE, DeviceForbiddenZoneActivity.class, builder.getBundle());
                } else {
                    showMapEdit();
                }
            } else if (id == ViewIds.ivAddLocation) {
                if (RobotStatusFacade.getRobotStatus().isBreakPointShown()) {
                    MapBean map = getCurMap();
                    if (map == null) {
                        return;
                    }
                    IntentBuilder builder = IntentBuilder.create();
                    builder.putMode(map.getMapId());
                    builder.putInt("count", data.mode);
                    startActivityForResultSafely(REQUEST_CODE, DeviceLocationZoneActivity.class, builder.getBundle());
                } else {
                    addLocation();
                }
            } else if (id == ViewIds.tvCleanCount) {
                // A tap on the count asks the presenter to refresh only while selecting rooms
                // (speed 0, status 1) or editing paint zones (speed 2, status 2).
                if ((data.speed == 0 && data.status == 1)
                        || (data.speed == 2 && data.status == 2)) {
                    presenter.refreshViews();
                }
            } else if (id == ViewIds.btnCloseSaveMap) {
                closeSaveMap();
            }
        }
    };

    private MapEditDialog mapEditDialog;
    private boolean regetMap;
    /**
     * Null map updates are dropped. Any other value goes through updateMap.
     */
    private TypedObserver<MapBean> mapObserver = new TypedObserver<MapBean>() {
        @Override
        public void onUpdate(Observable observable, MapBean value) {
            Logger.debug("dataUpdate");
            if (value == null) {
                return;
            }
            updateMap(value);
        }
    };
    /**
     * While the screen is not started, an update for the current map id sets regetMap, and onStart
     * then requests a fresh map picture.
     */
    private TypedObserver<MapBean> anyoneMapObserver = new TypedObserver<MapBean>() {
        @Override
        public void onUpdate(Observable observable, MapBean value) {
            MapBean map = DeviceStore.getInstance().getCurrentDevice();
            if (value != null && map != null && value.getMapId() == map.getMapId() && !isStart()) {
                regetMap = true;
            }
        }
    };
    /**
     * Only the message "map" changes state: it sets data.cleaning.
     */
    private TypedObserver<String> mapReceivedObserver = new TypedObserver<String>() {
        @Override
        public void onUpdate(Observable observable, String value) {
            Logger.info("mapReceivedObserver ", value);
            if ("map".equals(value)) {
                data.cleaning = true;
            }
        }
    };
    /**
     * Uses postInvalidate so the redraw is queued on the UI thread, whichever thread sends the
     * notice.
     */
    private TypedObserver<Boolean> mapDrawObserver = new TypedObserver<Boolean>() {
        @Override
        public void onUpdate(Observable observable, Boolean value) {
            Logger.debug("MapDraw datUpdate");
            MapView mapView = data.mapView;
            mapView.postInvalidate();
        }
    };
    /**
     * Last zone-button width seen. It starts at 0, so the first checkBtnWidth call always
     * recomputes btnWidth.
     */
    private int centerBtnWidth;

    @Override
    public int getLayoutId() {
        return LayoutIds.device_activity_a8_robot;
    }

    @Override
    public void finish() {
        super.finish();
        if (presenter != null) {
            presenter.stopHeartbeat();
        }
    }

    @Override
    public void initView() {
        DeviceStore.getInstance().setFirmwareVersion("0.5.2");
        setStatusBarStyle(true, true);
        // The device comes from the "LiviDeviceBean" extra. Without it the screen closes before
        // data and presenter exist.
        DeviceInfo deviceBean = (DeviceInfo) getIntent().getParcelableExtra("LiviDeviceBean");
        if (deviceBean == null) {
            Logger.debug("deviceBean == null");
            finish();
            return;
        }
        // If the store holds a copy of this device, that copy replaces the one from the intent.
        DeviceInfo tmp = DeviceStore.getInstance().findDeviceInMap(deviceBean.getDeviceId());
        if (null != tmp) deviceBean = tmp;

        Logger.info("deviceBean:", deviceBean);
        data = new RobotSettings();
        presenter = new DeviceRobotPresenter(this, robotView);
        presenter.setDevice(deviceBean);

        // Selects the product module before the isBreakPointShown and isDndShown checks below and
        // later read the robot status.
        RobotStatusFacade.getRobotStatus().selectModule(deviceBean.getProductId());

        MapView mapView = findViewById(ViewIds.mapView);
        data.mapView = mapView;
        // Map type 0 is only a starting value. updateMapType(1) further down sets the auto-mode
        // type.
        mapView.setMapType(0);

        llNoData = findViewById(ViewIds.llNoData);
        ivNoDataLogo = findViewById(ViewIds.ivNoDataLogo);
        pbNoData = findViewById(ViewIds.pbNoData);
        tvNoDataInfo = findViewById(ViewIds.tvNoDataInfo);

        waitView = findViewById(ViewIds.waitView);
        ivMapEdit = findViewById(ViewIds.ivMapEdit);

        tvStatus = findViewById(ViewIds.tvStatus);
        tvCleanTime = findViewById(ViewIds.tvCleanTime);
        tvCleanArea = findViewById(ViewIds.tvCleanArea);
        tvPower = findViewById(ViewIds.tvPower);

        tvClean = findViewById(ViewIds.tvClean);
        tvChargeGo = findViewById(ViewIds.tvChargeGo);
        tvZone = findViewById(ViewIds.tvZone);
        llLeftBtns = findViewById(ViewIds.llLeftBtns);
        llRightBtns = findViewById(ViewIds.llRightBtns);

        dotNewMap = findViewById(ViewIds.dotNewMap);

        flCleanMode = findViewById(ViewIds.flCleanMode);
        ivSuctionFill = findViewById(ViewIds.ivSuctionFill);
        ivSuction = findViewById(ViewIds.ivSuction);
        ivSpray = findViewById(ViewIds.ivSpray);

        ivYShape = findViewById(ViewIds.ivYShape);
        tvYShape = findViewById(ViewIds.tvYShape);

        ivAddLocation = findViewById(ViewIds.ivAddLocation);
        tvAddLocationTips = findViewById(ViewIds.tvAddLocationTips);

        tvCleanCount = findViewById(ViewIds.tvCleanCount);
        tvCleanCountTips = findViewById(ViewIds.tvCleanCountTips);

        tvTips = findViewById(ViewIds.tvTips);

        rlWarn = findViewById(ViewIds.rlWarn);
        tvWarnTitle = findViewById(ViewIds.tvWarnTitle);
        tvWarnContent = findViewById(ViewIds.tvWarnContent);

        btnCloseSaveMap = findViewById(ViewIds.btnCloseSaveMap);

        mapView.setMapTouchListener(mapTouchListener);

        bindClickByIds(onClickListener, this, ViewIds.tvSetting, tvClean, tvChargeGo, tvZone,
                ivYShape, flCleanMode, ivMapEdit, ivAddLocation, tvCleanCount, btnCloseSaveMap);

        // Starts in auto mode with the wait overlay on. updateMap clears the wait once the first
        // map marks the robot connected.
        updateMapType(1);
        setWait(true);
        // A 50dp estimate lets the buttons wrap before layout. The global layout listener then
        // supplies the real zone width.
        checkBtnWidth(DisplayHelper.dipToPx(50));
        // This listener fires on every layout pass. checkBtnWidth returns early when the width has
        // not changed, so repeated calls are cheap.
        tvZone.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int width = tvZone.getWidth();
                checkBtnWidth(width);
            }
        });
        // With the break-point flag on, the edit and add-location buttons are relabeled for
        // forbidden zones and zone editing, to match the click routing.
        if (RobotStatusFacade.getRobotStatus().isBreakPointShown()) {
            ivMapEdit.setImageResource(DrawableIds.a8_forbidden_zone);
            TextView tvMapEdit = findViewById(ViewIds.tvMapEdit);
            tvMapEdit.setText(StringResources.a8_forbidden_zone_setting);

            ivAddLocation.setImageResource(DrawableIds.a8_zone_edit);
            TextView tvAddLocation = findViewById(ViewIds.tvAddLocationTips);
            tvAddLocation.setText(StringResources.a8_zone_edit);
        }
    }

    /**
     * btnWidth is (screen width − zone width) / 2 − 33dp. For example, a 1080px screen, a 300px
     * zone and 33dp equal to 99px give 390 − 99 = 291. Views are refreshed only when the screen is
     * started.
     */
    private void checkBtnWidth(int zoneWidth) {
        if (zoneWidth == centerBtnWidth) {
            return;
        }
        centerBtnWidth = zoneWidth;
        btnWidth = (DisplayHelper.getInstance(this.getApplicationContext()).getScreenWidth() - centerBtnWidth) / 2 - DisplayHelper.dipToPx(33);
        if (isStart()) {
            presenter.updateView();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE) {
            // Result −4 is passed on to this activity's caller and closes the screen. Result −6
            // reloads the map picture and switches to auto mode.
            if (resultCode == -4) {
                setResult(resultCode);
                finish();
            } else if (resultCode == -6) {
                presenter.refreshMapOnePic();
                toAutoClean();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back is ignored while the map reports an operation in progress.
        if (mOperation) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The screen closes at once when the store is not loading, or when it holds a device IP.
        if (!DeviceStore.getInstance().isLoading()) {
            Logger.info("程序可能崩溃了，关闭清扫页返回首页重新获取家庭信息", this);
            finish();
            return;
        }
        if (DeviceStore.getInstance().getDeviceIp() != null) {
            finish();
            return;
        }
        // Skips start-up when no presenter was created.
        if (presenter == null)
            return;
        // A null or false result shows a dialog that cannot be cancelled, with the error text. Its
        // button uses CloseClickListener.
        presenter.start((requestId, errorMessage, success) -> {
            boolean supported = success != null && success;
            if (!supported) {
                TipsDialog tipsDialog = new TipsDialog(this);
                tipsDialog.setContent(errorMessage);
                tipsDialog.setRightButton(null, new CloseClickListener(this));
                tipsDialog.enableCancel(false);
                tipsDialog.show();
            }
        });
        // Added here and removed in onDestroy, so it stays active while the screen is stopped.
        // That lets it set regetMap for onStart.
        DeviceStore.getInstance().addDeviceUpdateObserver(anyoneMapObserver);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.release();
        }
        DeviceStore.getInstance().removeDeviceUpdateObserver(anyoneMapObserver);
    }

    @Override
    protected void onStart() {
        super.onStart();
        presenter.registerDeviceListener();
        // A map change noted while the screen was stopped is fetched once, and then the flag is
        // cleared.
        if (regetMap) {
            presenter.refreshMapOnePic();
            regetMap = false;
        }
        // These three observers are paired with removals in onStop, so map updates only reach the
        // views while the screen is started.
        DeviceStore.getInstance().addDeviceObserverSticky(mapObserver);
        DeviceStore.getInstance().addConnectionObserver(mapDrawObserver);
        DeviceStore.getInstance().addMessageObserver(mapReceivedObserver);

    }
    @Override
    protected void onStop() {
        super.onStop();
        presenter.unregisterDeviceListener();
        DeviceStore.getInstance().removeDeviceObserver(mapObserver);
        DeviceStore.getInstance().removeConnectionObserver(mapDrawObserver);
        DeviceStore.getInstance().removeMessageObserver(mapReceivedObserver);
    }

    /**
     * Adds one default zone, then refreshes the tips and the map through updateMapType.
     */
    private void addLocation() {
        addZone();
        updateMapType();
    }

    /**
     * Builds a square zone centered on the view and converts it from screen to map coordinates. It
     * returns without adding anything when the map has no bitmap or zero size, or when 5 objects
     * already exist.
     */
    private void addZone() {
        MapView mapView = data.mapView;

        MapParams parms = mapView.getMapParams();
        if (parms.getBitmap() == null || parms.getMapWidth() == 0
                || parms.getMapHeight() == 0) {
            return;
        }
        int locationCount = parms.getMapObjects().size();
        if (locationCount >= 5) {
            showShortResource(StringResources.a8_paint_zone_num_limit);
            return;
        }

        // The translation and scale values are read from the map matrix. transY2 holds the
        // vertical scale.
        float[] values = parms.getMatrixValues(false);
        float transX = values[Matrix.MTRANS_X];
        float transY = values[Matrix.MTRANS_Y];
        float scaleX = values[Matrix.MSCALE_X];
        float transY2 = values[Matrix.MSCALE_Y];
        float centerX = mapView.getWidth() / 2;
        float centerY = mapView.getHeight() / 2;

        // Each new zone is shifted diagonally by one icon size per existing object, starting two
        // sizes back. For example, a count of 0 shifts it by −2 × iconSize, and a count of 3 by
        // +iconSize.
        float moveDis = MapDimens.iconSize * (locationCount - 2);
        float padding = MapDimens.padding;

        // The half-size is clamped to between 5 × scaleX and 100 × scaleX. For example, at scale 2
        // the padding stays within 10 to 200.
        float min = 10 * scaleX / 2;
        float max = 200 * scaleX / 2;
        if (padding < min) {
            padding = min;
        } else if (padding > max) {
            padding = max;
        }
        float realLeft = centerX - padding + moveDis;
        float realRight = centerX + padding + moveDis;
        float realTop = centerY - padding + moveDis;
        float realBottom = centerY + padding + moveDis;

        int x = parms.getOffsetX();
        int y = parms.getOffsetY();
        // Screen-to-map conversion: (screen − translation) / scale + map offset.
        float left = (realLeft - transX) / scaleX + x;
        float top = (realTop - transY) / transY2 + y;
        float right = (realRight - transX) / scaleX + x;
        float bottom = (realBottom - transY) / transY2 + y;

        int lineLength = parms.getMapWidth();
        int lineHeight = parms.getMapHeight();
        // The allowed area is the map extent widened by 200 units on every side.
        int canvasTop = y - 200;
        int canvasRight = x + lineLength + 200;
        int canvasBottom = y + lineHeight + 200;
        int canvasLeft = x - 200;

        // Each edge is pushed back inside the bounds and the opposite edge moves by the same
        // amount, so the zone keeps its size. For example, with canvasLeft −200 and left −250,
        // left becomes −200 and right grows by 50.
        if (left < canvasLeft) {
            right -= left - canvasLeft;
            left = canvasLeft;
        }
        if (top < canvasTop) {
            bottom -= top - canvasTop;
            top = canvasTop;
        }
        if (right > canvasRight) {
            left -= right - canvasRight;
            right = canvasRight;
        }
        if (bottom > canvasBottom) {
            top -= bottom - canvasBottom;
            bottom = canvasBottom;
        }

        LocationZone paintLocation = new LocationZone();
        paintLocation.setType((byte) 10);

        // The corners are stored as x,y pairs: top-left, top-right, bottom-right, bottom-left.
        paintLocation.setPath(new float[]{left, top, right, top, right, bottom, left, bottom});

        // The new zone is added to the map objects and also passed to setRobotPose.
        parms.getMapObjects().add(paintLocation);
        data.mapView.getMapParams().setRobotPose(paintLocation);
    }

    private void autoClean() {
        // Already in auto mode, so nothing happens.
        if (data.speed == 1) {
            return;
        }
        // When the DND flag is on and the robot is pinto-ing, the user must confirm stopping that
        // first.
        if (RobotStatusFacade.getRobotStatus().isDndShown() && SweeperUtils.getSweeperApi().isPinToing(presenter.getDevice())) {
            showStopPintoTips(1);
            return;
        }
        // If the last mode was select or paint (running or paused), the user must confirm a stop
        // before switching. Any other last mode switches straight away.
        switch (data.lastWorkMode) {
            case select:
            case select_pause:
            case paint:
            case paint_pause:
                showStopTips(1);
                break;
            default:
                toAutoClean();
                break;
        }
    }

    private void checkNoData() {
        MapBean map = getCurMap();
        // The no-data panel shows when the wait overlay is gone and the map is missing or invalid.
        // It also shows in select mode when the map id is 1, and then the map view is hidden.
        boolean needShowNoData = this.waitView.getVisibility() == View.GONE && (map == null || map.isInvalid());

        boolean needSelectZone = (data.speed == 0 && map != null && map.getMapId() == 1);
        needShowNoData |= needSelectZone;

        setVisibleOrGone(needShowNoData, llNoData);
        if (needShowNoData) {
            WorkMode mode = SweeperUtils.getSweeperApi().getWorkMode(presenter.getDevice());
            boolean isRuning = SweeperUtils.getSweeperApi().deviceIsRuning(presenter.getDevice(), false);
            // A running robot shows a spinner in place of the logo.
            if (isRuning) {
                ivNoDataLogo.setVisibility(View.INVISIBLE);
                pbNoData.setVisibility(View.VISIBLE);
            } else {
                ivNoDataLogo.setVisibility(View.VISIBLE);
                pbNoData.setVisibility(View.GONE);
            }
            // Text precedence: relocate state first, then the map-loading tip while running, then
            // the no-zone-map text, then plain no-map.
            if (mode == WorkMode.relocate || mode == WorkMode.return_relocate
                    || "relocate".equals(SweeperUtils.getSweeperApi().getRobotInfo(presenter.getDevice()).getWorkState())) {
                tvNoDataInfo.setText(StringResources.a8_relocate);
            } else if (isRuning) {
                tvNoDataInfo.setText(RobotStatusFacade.getRobotStatus().getTipTexts().getMapLoadingTip());
            } else if (needSelectZone) {
                tvNoDataInfo.setText(StringResources.a8_no_zone_map);
                setVisibleOrGone(false, data.mapView);
            } else {
                tvNoDataInfo.setText(StringResources.a8_no_map);
            }
        }
        setVisibleOrGone(!needSelectZone, data.mapView);

        // The close-save-map button shows only for a map that has a positive size and a non-null
        // but empty data array.
        if (null != map && map.getWidth() > 0 && map.getHeight() > 0 && null != map.getData() && 0 == map.getData().length) {
            setVisibleOrGone(true, btnCloseSaveMap);
        } else {
            setVisibleOrGone(false, btnCloseSaveMap);
        }
    }

    private void closeSaveMap() {
        // Sends the save-map-off command. On success, all TimerManager timers are cleared.
        DeviceControlProvider.getDeviceControlApiWith(this).deviceControl(SweeperUtils.getSweeperApi().saveMap(false), true, (requestId, errorMessage, success) -> {
            Logger.debug("closeSaveMap");
            boolean isSuc = success != null && success;
            if (isSuc) {
                TimerManager.getInstance().clearAll();
            }
        });
    }

    /**
     * Reads the map the MapView currently holds. It can be null before the first update.
     */
    private MapBean getCurMap() {
        return data.mapView.getMapParams().getMapData();
    }

    /**
     * Paint mode needs a map with data. The user is switched directly only from suspend, stop or a
     * paint state, and otherwise must confirm a stop.
     */
    private void paintClean() {
        if (data.speed == 2) {
            return;
        }
        MapBean map = getCurMap();
        // A null or empty data array shows the no-map toast and keeps the current mode.
        if (map == null || map.getData() == null || map.getData().length == 0) {
            showShortResource(StringResources.a8_no_map);
            return;
        }
        if (RobotStatusFacade.getRobotStatus().isDndShown() && SweeperUtils.getSweeperApi().isPinToing(presenter.getDevice())) {
            showStopPintoTips(2);
            return;
        }
        switch (data.lastWorkMode) {
            case suspend:
            case stop:
            case paint:
            case paint_pause:
                toPaintClean();
                break;
            default:
                showStopTips(2);
                break;
        }
    }

    private void partClean() {
        if (data.speed == 3) {
            return;
        }
        MapBean map = getCurMap();
        if (map == null || map.getData() == null || map.getData().length == 0) {
            showShortResource(StringResources.a8_no_map);
            return;
        }
        DeviceInfo device = presenter.getDevice();
        // If the robot is running and not pinto-ing, the user must confirm a stop first. This path
        // does not check the DND flag.
        if (SweeperUtils.getSweeperApi().deviceIsRuning(device, true)
                && !SweeperUtils.getSweeperApi().isPinToing(device)) {
            showStopTips(3);
            return;
        }
        toPartClean();
    }

    private void selectClean() {
        if (data.speed == 0) {
            return;
        }
        if (RobotStatusFacade.getRobotStatus().isDndShown() && SweeperUtils.getSweeperApi().isPinToing(presenter.getDevice())) {
            showStopPintoTips(0);
            return;
        }
        // Select mode is entered directly only from suspend, stop or a select state. Any other
        // last mode needs a stop confirmation.
        switch (data.lastWorkMode) {
            case suspend:
            case stop:
            case select:
            case select_pause:
                toSelectClean();
                break;
            default:
                showStopTips(0);
                break;
        }
    }

    /**
     * 设置控件的透明度，0：全透明，1：完全不透明
     *
     * @param alpha 0~1
     */
    private void setViewsAlpha(float alpha, View... views) {
        for (View view : views) {
            view.setAlpha(alpha);
        }
    }

    /**
     * Shows or hides the wait overlay and dims the controls. It does nothing when no device is
     * selected.
     */
    private void setWait(boolean isWaitting) {
        DeviceInfo device = DeviceStore.getInstance().getSelectedItem();
        if (device == null) {
            return;
        }
        // 小于0.1.6，不用等待设备连接
        if (isWaitting && VersionComparator.compareVersions(
                SweeperUtils.getSweeperApi().getRobotInfo(device).getCpu1Version(), "0.1.6") < 0) {
            data.connected = true;
            isWaitting = false;
        }

        View view = waitView;
        if (isWaitting) {
            setVisibleOrGone(true, view);
        } else {
            setVisibleOrGone(false, view);
        }
        // Controls drop to half opacity while waiting, offline or charging, which are the same
        // conditions under which the click listener ignores taps.
        setViewsAlpha((isWaitting || !device.isOnline() || data.charging) ? 0.5f : 1f,
                llLeftBtns, llRightBtns, tvZone, tvClean, tvChargeGo);
    }

    private void showMapEdit() {
        // The dialog is built once and reused. Its provider reads the current map each time it
        // asks, so a later map is seen.
        if (mapEditDialog == null) {
            mapEditDialog = new MapEditDialog(this, new MapEditDialog.MapProvider() {
                @Override
                public MapBean getCurrentMap() {
                    return getCurMap();
                }
            });
            mapEditDialog.setMapNameVisible(true);
        }
        mapEditDialog.show();
    }

    /**
     * Confirming stops the pinto and pauses, then enters the requested mode. Modes 2, 1 and 0 go
     * to paint, auto and select, and other values only stop.
     */
    private void showStopPintoTips(final int mode) {
        final TipsDialog dialog = new TipsDialog(this);
        dialog.setContent(StringResources.a8_end_clean_to_dock_tips_3);
        dialog.setLeftButton((String) null, (View.OnClickListener) null);
        // The left button keeps its default text and has no listener.
        dialog.setRightButton(null, v -> {
            presenter.stopPinToAndPause();
            if (mode == 2) {
                toPaintClean();
            } else if (mode == 1) {
                toAutoClean();
            } else if (mode == 0) {
                toSelectClean();
            }
        });
        dialog.show();
    }

    /**
     * Before sending "stop", the confirm handler records the pause, stores the current mode in
     * count and stamps the time. Then it enters mode 2, 1, 0 or 3 as paint, auto, select or part.
     */
    private void showStopTips(final int mode) {
        final TipsDialog dialog = new TipsDialog(this);
        dialog.setContent(StringResources.a8_end_clean_to_dock_tips_3);
        dialog.setLeftButton((String) null, (View.OnClickListener) null);
        dialog.setRightButton(null, v -> {
            data.paused = true;
            data.count = data.speed;
            data.timestamp = System.currentTimeMillis();
            presenter.sendWorkModeByName("stop");
            if (mode == 2) {
                toPaintClean();
            } else if (mode == 1) {
                toAutoClean();
            } else if (mode == 0) {
                toSelectClean();
            } else if (mode == 3) {
                toPartClean();
            }
        });
        dialog.show();
    }

    /**
     * Unknown modes keep the whole-clean label.
     */
    private void showZoneByMode(int mode) {
        int textId = StringResources.a8_whole_clean;
        switch (mode) {
            case 1:
                textId = StringResources.a8_whole_clean;
                break;
            case 3:
                textId = StringResources.a8_part_clean;
                break;
            case 0:
                textId = StringResources.a8_select_zone_clean;
                break;
            case 2:
                textId = StringResources.a8_delimit_zone_clean;
                break;
        }
        tvZone.setText(textId);
    }

    /**
     * The options offered depend on the robot flags. Select zone is left out when isBreakPointShown() is
     * true, and part clean is added only when DND is shown.
     */
    private void showZoneSelectDialog() {
        List<LabeledValue<Integer>> list = new ArrayList<>();
        list.add(new LabeledValue<>(getString(StringResources.a8_whole_clean_name),
                1));
        if (!RobotStatusFacade.getRobotStatus().isBreakPointShown()) {
            list.add(new LabeledValue<>(getString(StringResources.a8_select_zone_clean_name),
                    0));
        }
        list.add(new LabeledValue<>(getString(StringResources.a8_delimit_zone_clean_name),
                2));
        if (RobotStatusFacade.getRobotStatus().isDndShown()) {
            list.add(new LabeledValue<>(getString(StringResources.a8_part_clean_name),
                    3));
        }

        // Marks the entry whose value equals the current mode, falling back to the first entry.
        // For example, with both flags on the list values are [1,2,3], and mode 3 gives position
        // 2.
        int selectPos = 0;
        for (int i = 0; i < list.size(); i++) {
            LabeledValue<Integer> item = list.get(i);
            if (data.speed == item.getValue()) {
                selectPos = i;
                break;
            }
        }

        BottomListDialog<LabeledValue<Integer>> dialog = new BottomListDialog<>(this);
        dialog.setData(list);
        dialog.selectPosition(selectPos);
        int finalSelectPos = selectPos;
        dialog.setItemClickListener(new BottomListDialog.ItemClickListener<LabeledValue<Integer>>() {
            @Override
            public void onItemClick(int position, LabeledValue<Integer> item) {
                // Tapping the entry that is already selected does nothing.
                if (finalSelectPos == position) {
                    return;
                }
                int value = item.getValue();
                switch (value) {
                    case 1:
                        autoClean();
                        break;
                    case 2:
                        paintClean();
                        break;
                    case 0:
                        selectClean();
                        break;
                    case 3:
                        partClean();
                        break;
                }
            }
        });
        dialog.show();
    }

    private void toAutoClean() {
        updateMapType(1);
        robotView.updateOther();
    }

    /**
     * Enters paint mode with status 2 and a count of 1. The zones depend on the break-point flag.
     */
    private void toPaintClean() {
        data.mode = 1;
        data.status = 2;

        // With the flag on, the map's paint zones and selected zones are loaded into the overlay
        // lists, and the repeat count comes from the map.
        if (RobotStatusFacade.getRobotStatus().isBreakPointShown()) {
            MapBean map = getCurMap();
            if (map != null) {
                data.mapView.getMapParams().getMapObjects().clear();
                data.mapView.getMapParams().getMapObjects().addAll(map.getPaintLocations());

                data.mapView.getMapParams().getChargerObjects().clear();
                List<LocationZone> zones = map.getSelectedPaintLocations();
                if (zones != null && zones.size() > 0) {
                    data.mapView.getMapParams().getChargerObjects().addAll(zones);
                }
                // A stored count of 0 is shown as 1.
                data.mode = map.getPaintCleanTimes();
                if (data.mode == 0) {
                    data.mode = 1;
                }
            }
        } else {
            // With the flag off, any old zones are cleared and one default zone is placed.
            data.mapView.getMapParams().getMapObjects().clear();
            addZone();
        }

        // Sets speed to 2 before updateMapType runs, so the charger objects filled above are kept
        // and counted in the tips.
        updateMapType(2);
        robotView.updateOther();
    }

    /**
     * Sets status 1 and centers the view on the map. For example, oX 100 and width 400 give x =
     * 300. An invalid map returns before the mode changes.
     */
    private void toPartClean() {
        data.status = 1;
        MapBean map = getCurMap();
        if (map == null || map.isInvalid()) {
            return;
        }
        int x = map.getOX() + map.getWidth() / 2;
        int y = map.getOY() + map.getHeight() / 2;
        data.mapView.getMapParams().setViewTransform(new float[]{x, y});
        // Passing null to setMatrixValues drops the current zoom and pan, so the new center takes
        // effect.
        data.mapView.getMapParams().setMatrixValues(null);
        updateMapType(3);
        robotView.updateOther();
    }

    /**
     * When save-map is off, this offers to open the map list and keeps the current mode. Otherwise
     * it clears the room selection and enters select mode.
     */
    private void toSelectClean() {
        // 开启保存地图
        if (!SweeperUtils.getSweeperApi().getRobotInfo(presenter.getDevice()).isSaveMap()) {
            //弹窗提示打开保存地图
            TipsDialog tipsDialog = new TipsDialog(this);
            tipsDialog.setContent(StringResources.a8_open_save_map_tips);
            tipsDialog.setLeftButton((String) null, (View.OnClickListener) null);
            tipsDialog.setRightButton(StringResources.livi_to_open, view -> startActivityForResultSafely(REQUEST_CODE, DeviceMapListActivity.class));
            tipsDialog.show();
            return;
        }
        data.mode = 1;
        data.status = 1;
        data.mapView.getMapParams().getPathIds().clear();
        updateMapType(0);
        robotView.updateOther();
    }

    /**
     * Merges a new map into the view. It marks the robot connected, clears overlays when the map
     * changes, prunes the room selection and hands new content to the MapView.
     */
    private void updateMap(MapBean map) {
        if (map == null) {
            return;
        }
        MapBean oldMap = getCurMap();
        DeviceInfo device = DeviceStore.getInstance().getSelectedItem();
        if (device == null) {
            return;
        }
        // The first map that arrives ends the connection wait and dismisses the loading state.
        if (!data.connected) {
            data.connected = true;
            presenter.dismissLoading();
        }

        // When the map is invalid or its id has changed, every overlay, the pose and the view
        // parameters are reset.
        if (map == null || map.isInvalid() || (oldMap != null && map.getMapId() != oldMap.getMapId())) {
            MapParams parms = data.mapView.getMapParams();
            parms.getPathIds().clear();
            parms.getMapObjects().clear();
            parms.getChargerObjects().clear();
            parms.setRobotPose(null);
            parms.reset();
            updateMapType();
        }
        // Selected rooms that are missing from the new map are dropped. For example, a selection
        // of [2,4] with ids {2,3} becomes [2].
        if (data.speed == 0 && data.status == 1) {
            List<Integer> counters = data.mapView.getMapParams().getPathIds();
            Set<Integer> set = map.getIdSet();
            Iterator<Integer> iterator = counters.iterator();
            while (iterator.hasNext()) {
                int pos = iterator.next();
                if (!set.contains(pos)) {
                    iterator.remove();
                }
            }
        }

        if (map.isCleaned() && !SweeperUtils.getSweeperApi().deviceIsRuning(presenter.getDevice(), true)) {
            // The paint zones are reloaded only when the paint data or any index array differs
            // from the old map, so unchanged zones stay as they are.
            if (!TextUtils.equals(map.getPaintData(), oldMap == null ? null : oldMap.getPaintData())
                    || !Arrays.equals(map.getPaintIndexes(), (oldMap == null ? null : oldMap.getPaintIndexes()))
                    || !Arrays.equals(map.getCleanIndexes(), (oldMap == null ? null : oldMap.getCleanIndexes()))
                    || !Arrays.equals(map.getRegionIndexes(), (oldMap == null ? null : oldMap.getRegionIndexes()))) {
                data.mapView.getMapParams().getMapObjects().clear();
                data.mapView.getMapParams().getMapObjects().addAll(map.getPaintLocations());

                data.mapView.getMapParams().getChargerObjects().clear();
                List<LocationZone> zones = map.getSelectedPaintLocations();
                if (zones != null && zones.size() > 0) {
                    data.mapView.getMapParams().getChargerObjects().addAll(zones);
                }
            }

            // A pending work-mode value is used once to switch to paint (speed 2, status 2) or
            // auto (speed 1), and is then cleared.
            if (StringHolder.getInstance().getValue() != null) {
                WorkMode mode = SweeperUtils.getSweeperApi().getWorkMode(StringHolder.getInstance().getValue());
                if (mode == WorkMode.paint) {
                    data.status = 2;
                    data.speed = 2;
                } else if (mode == WorkMode.auto) {
                    data.speed = 1;
                }
                StringHolder.getInstance().setValue(null);
            }
            data.mapView.setResetRoom(true);
        }

        // The map is replaced only when its content differs. A missing old map or a change in size
        // also sets reset-room.
        if (!map.isSameContent(oldMap)) {
            if (oldMap == null || oldMap.getWidth() != map.getWidth() || oldMap.getHeight() != map.getHeight()) {
                data.mapView.setResetRoom(true);
            }
            data.mapView.setMap(map);
        }
        data.mapView.invalidate();
        presenter.updateView();
        // After any update the pending refetch is cleared, so onStart does not request the same
        // map again.
        regetMap = false;
    }

    /**
     * Derives the map type from speed and status. Speed 0 gives 5 for status 3, otherwise 3. Speed
     * 2 gives 25 or 8 for status 2, depending on the break-point flag, 9 for status 3 and 10
     * otherwise. Speed 3 gives 24, and any other speed gives 1.
     */
    private void updateMapType() {
        Logger.info("updateMapType data.mode:", data.speed, ", data.state:", data.status);

        int mode = data.speed;
        int state = data.status;
        // Charger objects are used only in paint mode, so every other mode clears them.
        if (mode != 2) {
            data.mapView.getMapParams().getChargerObjects().clear();
        }

        getCurMap();
        int mapType = 1;
        if (mode == 0) {
            mapType = state == 3 ? 5 : 3;
        } else if (mode == 2) {
            if (state == 2) {
                mapType = RobotStatusFacade.getRobotStatus().isBreakPointShown() ? 25 : 8;
            } else if (state == 3) {
                mapType = 9;
            } else {
                mapType = 10;
            }
        } else if (mode == 3) {
            mapType = 24;
        }

        // The zone label changes only when the mode differs from the previous call.
        if (oldMode != mode) {
            showZoneByMode(mode);
        }
        // tips
        if (mode == 2) {
            // Paint editing shows the add-location controls. The tip counts selected zones when
            // the break-point flag is on and painted objects when it is off, and a count of 0
            // gives an empty or prompt text.
            if (state == 2) {
                setVisibleOrGone(true, tvTips);
                if (RobotStatusFacade.getRobotStatus().isBreakPointShown()) {
                    int count = data.mapView.getMapParams().getChargerObjects().size();
                    if (count <= 0) {
                        tvTips.setText(null);
                    } else {
                        tvTips.setText(getString(StringResources.a8_added_clean_location_what, count));
                    }
                } else {
                    int count = data.mapView.getMapParams().getMapObjects().size();
                    if (count <= 0) {
                        tvTips.setText(StringResources.a8_please_add_clean_location);
                    } else {
                        tvTips.setText(getString(StringResources.a8_added_clean_location_what, count));
                    }
                }

                setVisibleOrGoneAll(true, ivAddLocation, tvAddLocationTips);
            } else {
                setVisibleOrGoneAll(false, tvTips, ivAddLocation, tvAddLocationTips);
            }
            // The repeat count is visible in paint and select modes only.
            setVisibleOrGoneAll(true, tvCleanCount, tvCleanCountTips);
        } else if (mode == 0) {
            if (state == 1) {
                setVisibleOrGone(true, tvTips);
                int count = data.mapView.getMapParams().getPathIds().size();
                if (count > 0) {
                    tvTips.setText(getString(StringResources.a8_added_clean_zone_what, count));
                } else {
                    tvTips.setText(StringResources.a8_please_select_clean_zone);
                }
            } else {
                setVisibleOrGone(false, tvTips);
            }
            setVisibleOrGoneAll(false, ivAddLocation, tvAddLocationTips);
            setVisibleOrGoneAll(true, tvCleanCount, tvCleanCountTips);
        } else {
            setVisibleOrGoneAll(false, tvTips, ivAddLocation, tvAddLocationTips);
            setVisibleOrGoneAll(false, tvCleanCount, tvCleanCountTips);
        }

        data.mapView.setMapType(mapType);

        // The map is fully refreshed when entering or leaving select mode. Every other change only
        // invalidates it.
        if (data.speed == 0 || oldMode == 0) {
            data.mapView.refreshMap();
        }
        data.mapView.invalidate();
        oldMode = mode;

        // oldMode is saved before the presenter is asked to show clean options, so the next call
        // compares against this mode.
        presenter.showCleanOptions();
    }

    /**
     * Sets both level and speed to the new mode, then applies it.
     */
    private void updateMapType(int mode) {
        data.level = mode;
        data.speed = mode;
        updateMapType();
    }
}
