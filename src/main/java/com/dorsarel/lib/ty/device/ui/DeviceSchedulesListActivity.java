/*
 * Shows a device's timers in a swipe-to-delete list and sends edits to the settings screen.
 * initContent builds the adapter, the swipe menu and the add button, then initData fetches the
 * timer list through the device API and fills the adapter. If the fetch returns null, the screen
 * finishes. Toggling a row's switch sends updateTimerStatus with 1 or 0, and a confirmed delete
 * sends it with 2. On failure the list is reloaded from the server rather than patched locally.
 * Opening a row or tapping add starts the settings screen with request code 1, and an OK result
 * from it triggers a reload.
 */
package com.dorsarel.lib.ty.device.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;

import app.bean.ScheduleItem;
import app.bean.device.DeviceInfo;
import app.base.view.IntentBuilder;
import app.core.request.DeviceApiProvider;
import app.core.request.DpTransferProvider;
import app.ui.dialog.TipsDialog;
import app.res.drawable2.AppStrings;
import app.res.drawable2.ColorIds;
import com.dorsarel.smart.resources.LayoutIds;
import app.res.drawable2.ViewIds;
import app.ui.listener.DebouncedClickListener;
import display.DisplayHelper;
import log.Logger;

import com.dorsarel.lib.ty.device.ui.base.BaseDeviceActivity;
import com.dorsarel.lib.ty.device.ui.schedule.ScheduleListAdapter;
import com.dorsarel.lib.view.swipemenulistview.SwipeMenu;
import com.dorsarel.lib.view.swipemenulistview.SwipeMenuCreator;
import com.dorsarel.lib.view.swipemenulistview.SwipeMenuItem;
import com.dorsarel.lib.view.swipemenulistview.SwipeMenuListView;

import java.util.ArrayList;

public class DeviceSchedulesListActivity extends BaseDeviceActivity {

    /**
     * Holds the current timer list; openSettings copies its items so the settings screen can check
     * for clashing times.
     */
    private ScheduleListAdapter adapter;
    private SwipeMenuListView listView;
    private View noDataView;

    @Override
    public int getLayoutId() {
        return LayoutIds.device_activity_schedules_list;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 matches the one openSettings uses; only a successful save refreshes from
        // the server, and a cancel leaves the list untouched.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            initData();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Redraws rows from the adapter's current items without fetching anything.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void initContent() {
        initToolbar();
        setTitleText(AppStrings.a8_schedules);
        listView = findViewById(ViewIds.mListView);
        // deviceBean comes from the base activity and must already be set here, since the adapter
        // and every request below read it.
        adapter = new ScheduleListAdapter(this, deviceBean);
        adapter.setListener(scheduleListener);
        listView.setAdapter(adapter);
        // Each row gets a single swipe action, a 100 dp red delete button.
        SwipeMenuCreator creator = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {// create "delete" item
                SwipeMenuItem deleteItem = new SwipeMenuItem(
                        getContext());
                deleteItem.setBackground(new ColorDrawable(getResources().getColor(ColorIds.livi_red_1)));
                deleteItem.setWidth(DisplayHelper.dipToPx(100));
                deleteItem.setTitle(AppStrings.livi_delete);
                deleteItem.setTitleSize(18);
                deleteItem.setTitleColor(Color.WHITE);
                menu.addMenuItem(deleteItem);// add to menu
            }

        };
        // set MenuCreator
        listView.setMenuCreator(creator);
        // listen for menu item clicks
        listView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                // The row is not removed here; it disappears only after the confirmation dialog
                // and a successful server call in deleteTimer.
                ScheduleItem item = adapter.getItem(position);// delete
                showDeleteConfirm(item);
                return false;
            }
        });
        noDataView = findViewById(ViewIds.llNoData);
        findViewById(ViewIds.ivAdd).setOnClickListener(addClickListener);
        initData();
    }

    /**************************************************************************************************
     * UI
     *************************************************************************************************/

    private ScheduleListAdapter.ItemActionListener scheduleListener = new ScheduleListAdapter.ItemActionListener() {
        @Override
        public void onItemClick(ScheduleItem item) {
            // Closes any open swipe menu before leaving, so the row is not left swiped when the
            // user comes back.
            listView.closeMenu();
            openSettings(item);
        }

        @Override
        public void onSwitchChanged(ScheduleItem item, boolean enable) {
            setTimerEnabled(item, enable);
        }
    };

    private void showDeleteConfirm(ScheduleItem item) {
        TipsDialog dialog = new TipsDialog(this);
        dialog.setTitleRes(AppStrings.a8_check_delete_schedule);
        // Only the right button carries an action, and it deletes the item captured from the
        // swiped row.
        dialog.setLeftButton(null, null);
        dialog.setRightButton(null, v -> deleteTimer(item));
        dialog.show();
    }

    private DebouncedClickListener addClickListener = new DebouncedClickListener() {
        @Override
        public void onDebouncedClick(View view) {
            if (view.getId() == ViewIds.ivAdd) {
                // A null item puts the settings screen in create mode.
                openSettings(null);
            }
        }
    };

    /**************************************************************************************************
     * Timer API
     *************************************************************************************************/

    private void setTimerEnabled(ScheduleItem item, boolean enable) {
        // Status 1 enables and 0 disables; on success the item is patched in place, otherwise
        // initData reloads so the switch again matches the server.
        addRequest(DeviceApiProvider.getDeviceApiWith(DeviceSchedulesListActivity.this).updateTimerStatus(item.getTimerId(), deviceBean.getDevId(), enable ? 1 : 0, (code, message, success) -> {
            if (success != null && success) {//同步更新服务器定时器状态
                dismissAllDialogs();
                item.setEnabled(enable);
                adapter.notifyDataSetChanged();
            } else {//刷新状态
                initData();
            }
        }));
    }

    private void deleteTimer(ScheduleItem item) {
        // The same status call with value 2 acts as the delete; on success the item leaves the
        // adapter and the no-data view appears once the count reaches zero.
        addRequest(DeviceApiProvider.getDeviceApiWith(DeviceSchedulesListActivity.this).updateTimerStatus(item.getTimerId(), deviceBean.getDevId(), 2, (code, message, success) -> {
            dismissAllDialogs();
            if (success != null && success) {//同步更新服务器定时器状态
                adapter.removeItem(item);
                adapter.notifyDataSetChanged();
                setVisibleOrGone(adapter.getCount() == 0, noDataView);
            } else {//刷新状态
                initData();
            }
        }));
    }

    private void openSettings(ScheduleItem item) {
        IntentBuilder init = IntentBuilder.create();
        // 保存数据
        init.putParcelableArrayList("timers", new ArrayList<Parcelable>(adapter.getItems()));
        Bundle bundle = init.getBundle();
        // 保存数据
        if (item != null) {
            // The edited item goes under "Parcelable"; leaving it out tells the settings screen to
            // create a new timer.
            bundle.putParcelable("Parcelable", item);
        }
        // Forwards the device bean this screen received, under the same key.
        DeviceInfo bean = getIntent().getParcelableExtra("LiviDeviceBean");
        if (bean != null) {
            bundle.putParcelable("LiviDeviceBean", bean);
        }
        startActivityForResultSafely(1, DeviceSchedulesSettingActivity.class, bundle);
    }

    private void initData() {
        addRequest(DeviceApiProvider.getDeviceApiWith(DeviceSchedulesListActivity.this).getTimerList(deviceBean.getDevId(), (code, message, info) -> {
            dismissAllDialogs();
            // A null response closes the screen, while an empty timer list just shows the no-data
            // view.
            if (info != null) {
                DpTransferProvider.getDpTransferFor(deviceBean).analysisCleanMode(info);
                Logger.info("obj:", info);
                adapter.setItems(info.getTimers());
                setVisibleOrGone(adapter.getCount() == 0, noDataView);
            } else {
                finish();
            }
        }));
    }
}
