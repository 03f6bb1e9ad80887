/*
 * Shows one consumable passed in as a Record, with the amount used, the remaining percentage and a
 * details text. It lets the user reset the part's life span and, when a loader is registered for
 * the part's key, open a purchase flow. The Record is reloaded by key from the robot info on each
 * start and whenever a property update carries key "155".
 */
package com.dorsarel.lib.livi.a8.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import log.Logger;
import app.core.observer.TypedObserver;
import app.ui.listener.DebouncedClickListener;
import app.device.bridge.RegistryProvider;
import app.bean.Record;
import app.bean.RobotInfo;
import app.core.request.DeviceControlProvider;
import app.device.state.DeviceStore;
import com.dorsarel.smart.resources.LayoutIds;
import app.res.StringResources;
import app.res.ViewIds;
import com.dorsarel.lib.livi.device.api.RobotApi;
import com.dorsarel.lib.livi.device.api.SweeperUtils;
import com.dorsarel.lib.ty.device.ui.base.BaseDeviceActivity;

import java.util.Map;
import java.util.Observable;

/**
 * A8的耗材详情
 */
public class DeviceMaintenanceDetailsActivity extends BaseDeviceActivity {
    private ImageView logoView;
    private TextView usedView;
    private TextView useUnitView;
    private TextView progressView;
    private TextView detailsView;
    private Record maintenanceBean; //key 部件, value 名称, kind 总量, weight 已用量, count 0 寿命 1 文档

    private TypedObserver<Map<String, Object>> dataObserver = new TypedObserver<Map<String, Object>>() {
        @Override
        public void onUpdate(Observable observable, Map<String, Object> properties) {
            if (properties.get("155") != null) {
                setView();
            }
        }
    };

    @Override
    public int getLayoutId() {
        return LayoutIds.device_activity_a8_maintenance_details;
    }

    @Override
    protected void onStart() {
        super.onStart();
        setView();
        DeviceStore.getInstance().addPropertiesObserver(dataObserver);
    }

    @Override
    protected void onStop() {
        super.onStop();
        DeviceStore.getInstance().removePropertiesObserver(dataObserver);
    }

    @Override
    public void initContent() {
        resetStatusBar();
        // The Record comes from the "Parcelable" extra that the list screen fills. Without it
        // nothing can be shown, so the screen closes.
        maintenanceBean = getIntent().getParcelableExtra("Parcelable");
        if (maintenanceBean == null) {
            Logger.info("maintenanceBean == null");
            finish();
            return;
        }
        setTitleText(maintenanceBean.getValue());
        logoView = findViewById(ViewIds.ivLogo);
        usedView = findViewById(ViewIds.tvUsed);
        useUnitView = findViewById(ViewIds.tvUseUnit);
        progressView = findViewById(ViewIds.tvProgress);
        detailsView = findViewById(ViewIds.tvDetails);
        TextView changedView = findViewById(ViewIds.btnChanged);
        TextView buyView = findViewById(ViewIds.btnBuy);
        logoView.setImageResource(maintenanceBean.getEndPos());
        // The sensor part is cleaned rather than replaced, so only its button text changes.
        if ("sensor".equals(maintenanceBean.getKey())) {
            changedView.setText(StringResources.a8_clean_sensors);
        }
        // The dust bag is counted in uses and every other part in hours.
        if ("dustbag".equals(maintenanceBean.getKey())) {
            useUnitView.setText(StringResources.a8_times);
        } else {
            useUnitView.setText("h");
        }
        bindClickViews(clickListener, changedView, buyView);
        // The buy button appears only when the registry has a loader for this part's key, and the
        // click handler relies on that loader.
        boolean visible = RegistryProvider.getRegistry().getLoader(maintenanceBean.getKey()) != null;
        setVisibleOrGone(visible, buyView);
        buyView.setTag(maintenanceBean.getKey());
    }

    private void resetLifeSpan() {
        // The reset is refused with a notice while the device is offline, so no request is sent.
        if (!deviceBean.isOnline()) {
            showShortResource(StringResources.livi_device_offline);
            return;
        }
        // The callback ignores the result and only closes dialogs, so the shown values change only
        // when a later "155" update arrives.
        createDialogWithCallback(false, DeviceControlProvider.getDeviceControlApiWith(this).deviceControl(SweeperUtils.getSweeperApi().resetLifeSpan(maintenanceBean.getKey()), true, (code, msg, success) -> {
            dismissAllDialogs();
        }));
    }

    private DebouncedClickListener clickListener = new DebouncedClickListener() {
        @Override
        public void onDebouncedClick(View v) {
            int id = v.getId();
            if (id == ViewIds.btnChanged) {
                resetLifeSpan();
            } else if (id == ViewIds.btnBuy) {
                RegistryProvider.getRegistry().getLoader(maintenanceBean.getKey())
                        .load(getContext(), maintenanceBean.getKey());
            }
        }
    };

    /**
     * The part is looked up again by its key in fresh robot info. If the robot no longer reports
     * it, the screen closes.
     */
    private void setView() {
        RobotApi sweeperApi = SweeperUtils.getSweeperApi();
        RobotInfo robotInfo = sweeperApi.getRobotInfo(deviceBean);

        Record bean = sweeperApi.getMaintenanceBean(robotInfo, maintenanceBean.getKey());
        if (bean == null) {
            Logger.info("maintenanceBean == null");
            finish();
            return;
        }
        maintenanceBean = bean;
        usedView.setText("" + maintenanceBean.getWeight());
        int remaining = maintenanceBean.getKind() - maintenanceBean.getWeight();
        // Worked the same way as the list: kind 500 and weight 125 leave 375, which is 75%, and
        // any non-zero remainder that rounds to 0 is shown as 1%.
        int percent = Math.round(remaining * 100f / maintenanceBean.getKind()); //剩余的百分比
        if (remaining > 0 && percent == 0) { //剩余还有的，百分比0%，改成 1%
            percent = 1;
        }
        progressView.setText("" + percent);
        // The unit text is used as a format pattern, with the total amount as its argument.
        detailsView.setText(String.format(maintenanceBean.getUnit(), maintenanceBean.getKind()));
    }
}
