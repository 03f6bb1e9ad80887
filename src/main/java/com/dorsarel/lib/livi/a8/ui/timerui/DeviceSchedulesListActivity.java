/*
 * Lists a device's timer schedules in a swipe-menu list and keeps it in step with the server.
 * initData fetches the timers with getTimerList and loads them into the adapter. Row switches call
 * updateStatus, and the swipe delete goes through a confirm dialog to deleteSchedule. The add
 * button and row taps open DeviceSchedulesSettingActivity with request code 1, and a RESULT_OK
 * reply triggers a full reload. Between onStart and onStop the activity observes DeviceStore's
 * device list, and each update just redraws the adapter.
 */
package com.dorsarel.lib.livi.a8.ui.timerui;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;

import app.base.view.IntentBuilder;
import display.DisplayHelper;
import log.Logger;
import app.core.observer.TypedObserver;
import app.ui.listener.DebouncedClickListener;
import app.bean.MapBean;
import app.bean.ScheduleItem;
import app.bean.device.DeviceInfo;
import app.core.request.DeviceApiProvider;
import app.core.request.DeviceControlProvider;
import app.core.request.DpTransferProvider;
import app.device.state.DeviceStore;
import app.ui.dialog.TipsDialog;
import app.res.drawable2.AppStrings;
import app.res.drawable2.ColorIds;
import com.dorsarel.smart.resources.LayoutIds;
import app.res.ViewIds;

import com.dorsarel.lib.livi.device.api.RobotStatusFacade;
import com.dorsarel.lib.livi.device.api.SweeperUtils;
import com.dorsarel.lib.ty.device.ui.base.BaseDeviceActivity;
import com.dorsarel.lib.view.swipemenulistview.SwipeMenu;
import com.dorsarel.lib.view.swipemenulistview.SwipeMenuCreator;
import com.dorsarel.lib.view.swipemenulistview.SwipeMenuItem;
import com.dorsarel.lib.view.swipemenulistview.SwipeMenuListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;

public class DeviceSchedulesListActivity extends BaseDeviceActivity {
    private SwipeMenuListView listView;
    private DeviceTimerListAdapter adapter;
    private View emptyView;
    /**
     * Ignores the delivered list and only redraws the adapter; onStart registers it and onStop
     * removes it, so updates arrive only while the screen is started.
     */
    private TypedObserver<List<MapBean>> dataObserver = new TypedObserver<List<MapBean>>() {
        @Override
        public void onUpdate(Observable observable, List<MapBean> data) {
            adapter.notifyDataSetChanged();
        }
    };
    /**
     * Row taps close any open swipe menu first, then open the editor for that item; switch toggles
     * go straight to the server through updateStatus.
     */
    private DeviceTimerListAdapter.ItemActionListener adapterListener = new DeviceTimerListAdapter.ItemActionListener() {
        @Override
        public void onItemClick(ScheduleItem scheduleItem) {
            listView.closeMenu();
            openSettings(scheduleItem);
        }

        @Override
        public void onSwitchChanged(ScheduleItem scheduleItem, boolean enabled) {
            updateStatus(scheduleItem, enabled);
        }
    };
    /**
     * Passing null opens the editor with no "Parcelable" extra, which the settings screen treats
     * as creating a new timer.
     */
    private DebouncedClickListener addClickListener = new DebouncedClickListener() {
        @Override
        public void onDebouncedClick(View view) {
            if (view.getId() == ViewIds.ivAdd) {
                openSettings((ScheduleItem) null);
            }
        }
    };

    /**
     * The left button gets no listener, and only the right button runs deleteSchedule, so the
     * delete happens only after explicit confirmation.
     */
    private void confirmDelete(ScheduleItem scheduleItem) {
        final TipsDialog tipsDialog = new TipsDialog(this);
        tipsDialog.setTitleRes(AppStrings.a8_check_delete_schedule);
        tipsDialog.setLeftButton((String) null, (View.OnClickListener) null);
        tipsDialog.setRightButton(null, view -> deleteSchedule(scheduleItem));
        tipsDialog.show();
    }

    /**
     * Sends status 1 for enabled and 0 for disabled. If success is null or false, the whole list
     * is refetched so the switch falls back to the server's state. On success only the local item
     * is changed and redrawn, with no refetch.
     */
    private void updateStatus(final ScheduleItem scheduleTime, final boolean enabled) {
        addRequest(DeviceApiProvider.getDeviceApiWith(this).updateTimerStatus(scheduleTime.getTimerId(), deviceBean.getDeviceId(), enabled ? 1 : 0, (code, msg, success) -> {
            if (success == null || !success.booleanValue()) {
                initData();
            } else {
                dismissAllDialogs();
                scheduleTime.setEnabled(enabled);
                adapter.notifyDataSetChanged();
            }
        }));
    }

    /**
     * On success the item is removed locally and the empty view is shown once the count reaches 0,
     * for example after deleting the last of one timer. Any failure instead refetches the list
     * through initData.
     */
    private void deleteSchedule(final ScheduleItem item) {
        // status 2 removes the timer
        addRequest(DeviceApiProvider.getDeviceApiWith(this).updateTimerStatus(item.getTimerId(), deviceBean.getDeviceId(), 2, (code, msg, success) -> {
            dismissAllDialogs();
            if (success != null && success) {
                adapter.removeItem(item);
                adapter.notifyDataSetChanged();
                setVisibleOrGone(adapter.getCount() == 0, emptyView);
                return;
            }
            initData();
        }));
    }

    /**
     * The full current list goes along as "timers" so the editor can reject a time already in use.
     * The item is added under "Parcelable" only when editing, and the device bean from this
     * screen's intent is forwarded when present.
     */
    private void openSettings(ScheduleItem scheduleTime) {
        IntentBuilder builder = IntentBuilder.create();
        builder.putParcelableArrayList("timers", new ArrayList<Parcelable>(adapter.getItems()));
        Bundle bundleData = builder.getBundle();
        if (scheduleTime != null) {
            bundleData.putParcelable("Parcelable", scheduleTime);
        }
        DeviceInfo deviceInfo = (DeviceInfo) getIntent().getParcelableExtra("LiviDeviceBean");
        if (deviceInfo != null) {
            bundleData.putParcelable("LiviDeviceBean", deviceInfo);
        }
        // Request code 1 must match the check in onActivityResult, or a saved schedule would not
        // reload the list.
        startActivityForResultSafely(1, DeviceSchedulesSettingActivity.class, bundleData);
    }

    /**
     * If the store has no device list yet and the break-point state is not shown, it first sends a
     * "mapList" control request whose reply is ignored here. Then it fetches the timers. A null
     * response closes the screen. Otherwise the response goes to analysisCleanMode before its
     * timers fill the adapter.
     */
    private void initData() {
        if (DeviceStore.getInstance().getDeviceList() == null && !RobotStatusFacade.getRobotStatus().isBreakPointShown()) {
            DeviceControlProvider.getDeviceControlApiWith(this).deviceControl(SweeperUtils.getSweeperApi().getMap("mapList"), true, (code, msg, success) -> {
            });
        }
        addRequest(DeviceApiProvider.getDeviceApiWith(this).getTimerList(deviceBean.getDeviceId(), (code, msg, data) -> {
            dismissAllDialogs();
            if (data != null) {
                DpTransferProvider.getDpTransferFor(deviceBean).analysisCleanMode(data);
                Logger.info("obj:", data);
                adapter.setItems(data.getTimers());
                setVisibleOrGone(adapter.getCount() == 0, emptyView);
                return;
            }
            finish();
        }));
    }

    @Override
    public int getLayoutId() {
        return LayoutIds.device_activity_schedules_list;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The settings screen sets RESULT_OK after a successful save.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            initData();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Redraws on every start, because rows may have changed while the screen was stopped and
        // not observing.
        adapter.notifyDataSetChanged();
        DeviceStore.getInstance().subscribeDeviceList(dataObserver);
    }

    @Override
    protected void onStop() {
        super.onStop();
        DeviceStore.getInstance().removeDeviceListObserver(dataObserver);
    }

    @Override
    public void initContent() {
        resetStatusBar();
        setTitleText(AppStrings.a8_schedules);
        listView = findViewById(ViewIds.mListView);
        adapter = new DeviceTimerListAdapter(this, deviceBean);
        adapter.setItemListener(adapterListener);
        listView.setAdapter(adapter);
        // Gives every row the same single swipe item: a red delete button 100dp wide with an
        // 18-size white title.
        listView.setMenuCreator(new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                SwipeMenuItem item = new SwipeMenuItem(DeviceSchedulesListActivity.this.getContext());
                item.setBackground(new ColorDrawable(getResources().getColor(ColorIds.livi_red_1)));
                item.setWidth(DisplayHelper.dipToPx(100));
                item.setTitle(AppStrings.livi_delete);
                item.setTitleSize(18);
                item.setTitleColor(Color.WHITE);
                menu.addMenuItem(item);
            }
        });
        listView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                DeviceSchedulesListActivity deviceTimerActivity = DeviceSchedulesListActivity.this;
                // The swipe position maps directly to the adapter item, so deletion always targets
                // the row that was swiped.
                deviceTimerActivity.confirmDelete(deviceTimerActivity.adapter.getItem(position));
                return false;
            }
        });
        emptyView = findViewById(ViewIds.llNoData);
        findViewById(ViewIds.ivAdd).setOnClickListener(addClickListener);
        // Must run last, because its callback uses adapter and emptyView, which are assigned
        // above.
        initData();
    }
}
