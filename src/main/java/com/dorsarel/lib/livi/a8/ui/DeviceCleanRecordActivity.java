/*
 * Shows a device's cleaning history as a paged list under running totals of clean time, area and
 * count. Pages come from getSweeperHistoryData, pass through analysisSweeperHistory and are
 * appended to CleanRecordAdapter, while the paging state lives in LoadingViewHelper, to which
 * every ListPageView method forwards. The totals are redrawn on start and whenever device
 * properties carry key "162", with the observer registered only between onStart and onStop.
 * Tapping a row opens DeviceCleanRecordDetailsActivity with request code 1, and a result of -5
 * from it closes this screen too, passing the code on.
 */
package com.dorsarel.lib.livi.a8.ui;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import app.base.view.IntentBuilder;
import app.bean.SweeperHistoryItem;
import app.bean.RobotInfo;
import app.bean.device.DeviceInfo;
import app.core.request.DeviceControlProvider;
import app.device.state.DeviceStore;
import com.dorsarel.smart.resources.LayoutIds;
import app.res.StringResources;
import app.res.ViewIds;
import app.ui.base.ListPageView;
import app.ui.base.LoadMoreHelper;
import app.ui.base.LoadingViewHelper;
import display.DisplayHelper;
import log.Logger;
import app.core.observer.TypedObserver;
import app.ui.listener.Callback;

import com.dorsarel.lib.livi.device.api.AreaUnit;
import com.dorsarel.lib.livi.device.api.SweeperUtils;
import com.dorsarel.lib.livi.a8.ui.adapter.CleanRecordAdapter;
import com.dorsarel.lib.ty.device.ui.base.BaseDeviceActivity;

import java.util.Map;
import java.util.Observable;

public class DeviceCleanRecordActivity extends BaseDeviceActivity implements ListPageView {
    private CleanRecordAdapter cleanRecordAdapter;
    private LoadMoreHelper impl;
    private TextView cleanTimeView;
    private TextView cleanAreaView;
    private TextView cleanupsView;
    private TextView areaUnitView;
    /**
     * Forwards the tapped item and, when present, the same LiviDeviceBean extra this screen
     * received, so the details screen works on the same device; request code 1 is the one
     * onActivityResult checks.
     */
    private Callback<SweeperHistoryItem> historyClickListener = new Callback<SweeperHistoryItem>() {
        @Override
        public void onResult(SweeperHistoryItem result) {
            IntentBuilder builder = IntentBuilder.create();
            builder.putSerializable(result);
            DeviceInfo device = getIntent().getParcelableExtra("LiviDeviceBean");
            if (device != null) {
                builder.putNamedParcelable("LiviDeviceBean", device);
            }
            startActivityForResultSafely(1, DeviceCleanRecordDetailsActivity.class, builder.getBundle());
        }
    };

    @Override
    public int getLayoutId() {
        return LayoutIds.device_activity_a8_clean_record;
    }

    @Override
    public void initContent() {
        supportFinishOnTouchOutside();
        setTitleText(StringResources.a8_cleaning_history);
        impl = new LoadMoreHelper(this);
        cleanTimeView = findViewById(ViewIds.tvCleanTime);
        cleanAreaView = findViewById(ViewIds.tvCleanArea);
        cleanupsView = findViewById(ViewIds.tvCleanups);
        areaUnitView = findViewById(ViewIds.tvAreaUnit);
        // On screens narrower than 360dp the three figures drop to text size 24, while the unit
        // label keeps the size from the layout.
        if (DisplayHelper.getInstance(this).getScreenWidthDp() < 360) {
            cleanTimeView.setTextSize(24);
            cleanAreaView.setTextSize(24);
            cleanupsView.setTextSize(24);
        }

        ListView listView = findViewById(ViewIds.mListView);
        cleanRecordAdapter = new CleanRecordAdapter(this);
        cleanRecordAdapter.setOnItemClickListener(historyClickListener);
        listView.setAdapter(cleanRecordAdapter);
        showLoadingState(listView);
        loadHistory();

        // Without the LiviDeviceBean extra no cloud config is requested, so dialogs are dismissed
        // here; otherwise loadCloudConfig dismisses them once the config reply arrives.
        if (getIntent().getParcelableExtra("LiviDeviceBean") != null) {
            loadCloudConfig();
        } else {
            dismissAllDialogs();
        }
    }

    /**
     * Calls super.finish() when the config comes back null, which bypasses this class's finish
     * override and therefore does not call stopControlDevice.
     */
    private void loadCloudConfig() {
        addRequest(DeviceControlProvider.getDeviceControlApiWith(this)
                .initCloudConfig(deviceBean.getDevId(), (code, message, bean) -> {
                    dismissAllDialogs();
                    if (bean == null) super.finish();
                }));
    }

    @Override
    public void refreshList() {
        LoadingViewHelper.refreshList(this);
    }

    /**
     * Reloading does not clear the adapter: the request offset is the current item count, so a
     * reset asks for the rows after those already shown.
     */
    @Override
    public void reset() {
        loadHistory();
    }

    /**
     * Sets the page-size value to 1 and sends it as the page size, with the adapter's count as the
     * offset. In the reply it resets the value to 0, then sets 2 when the reply has no item list
     * or fewer items than getPageSize() reports at that point; LoadingViewHelper stores and
     * interprets these values.
     */
    private void loadHistory() {
        if (isLoading()) return;
        setPageSize(1);

        DeviceControlProvider.getDeviceControlApiWith(this).getSweeperHistoryData(deviceBean.getDevId(), getPageSize(),
                cleanRecordAdapter.getCount(), true, (code, message, result) -> {
                    setPageSize(0);
                    Logger.info("getSweeperHistoryData:", result);
                    if (result != null) {
                        SweeperUtils.getSweeperApi().analysisSweeperHistory(result);
                        cleanRecordAdapter.addItems(result.getItems());
                        if (result.getItems() == null || result.getItems().size() < getPageSize()) {
                            setPageSize(2);
                        }
                    }
                    // The list is notified and refresh is re-evaluated even when the reply is
                    // null; refresh stays enabled only while the list is empty.
                    cleanRecordAdapter.notifyDataSetChanged();
                    setRefreshEnabled(cleanRecordAdapter.getCount() == 0);
                });
    }

    /**
     * Every ListPageView method below forwards to LoadingViewHelper with this activity, which
     * keeps the loading and paging state.
     */
    @Override
    public LoadMoreHelper getImpl() {
        return impl;
    }

    @Override
    public boolean isLoading() {
        return LoadingViewHelper.isLoading(this);
    }

    @Override
    public void showLoadingState(ListView listView) {
        LoadingViewHelper.showLoadingState(this, listView);
    }

    @Override
    public void setupListView(ListView lv, int min, int initialIndex, boolean alwaysLoadMore) {
        LoadingViewHelper.setupListView(this, lv, min, initialIndex, alwaysLoadMore);
    }

    @Override
    public void setPageSize(int currentPageSize) {
        LoadingViewHelper.setPageSize(this, currentPageSize);
    }

    @Override
    public int getPageSize() {
        return LoadingViewHelper.getPageSize(this);
    }

    @Override
    public void setRefreshEnabled(boolean b) {
        LoadingViewHelper.setRefreshEnabled(this, b);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // -5 is the result the details screen sets after a map arrives; it is passed on and this
        // screen closes as well.
        if (requestCode == 1 && resultCode == -5) {
            setResult(resultCode);
            finish();
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Device control is stopped only for screens opened with a LiviDeviceBean extra, the same
        // case in which initContent loads cloud config.
        if (getIntent().getParcelableExtra("LiviDeviceBean") == null) return;
        DeviceControlProvider.getDeviceControlApi().stopControlDevice();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // setView runs on every start so that totals changed while the screen was stopped, and
        // therefore not observed, are shown; onStop removes the observer again.
        setView();
        DeviceStore.getInstance().addPropertiesObserver(dataObserver);
    }

    @Override
    protected void onStop() {
        super.onStop();
        DeviceStore.getInstance().removePropertiesObserver(dataObserver);
    }

    private TypedObserver<Map<String, Object>> dataObserver = new TypedObserver<Map<String, Object>>() {
        @Override
        public void onUpdate(Observable o, Map<String, Object> dps) {
            // Only updates with a non-null value for key "162" redraw the totals; other property
            // changes are ignored.
            if (dps.get("162") != null) {
                setView();
            }
        }
    };

    /**
     * Reads RobotInfo for the current device; the area is converted with AreaUnit.getCurrent() and
     * the unit label comes from the same AreaUnit, so the number and the label match.
     */
    private void setView() {
        RobotInfo info = SweeperUtils.getSweeperApi().getRobotInfo(deviceBean);
        cleanTimeView.setText(info.getCleanTime()+ "");
        cleanAreaView.setText(AreaUnit.getCurrent().convertArea(info.getCleanArea())+"");
        String currentUnit = AreaUnit.getCurrent().getAreaUnit();
        areaUnitView.setText(currentUnit);
        cleanupsView.setText(info.getCleanCount()+"");
    }
}
