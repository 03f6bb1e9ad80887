/*
 * Shows a device's cleaning records as a paged list with pull-to-refresh, plus an edit mode for
 * selecting and deleting records. Pages are fetched through the device control API, with the
 * adapter's current item count passed alongside the page size. The ListPageView loading and page
 * state is handed to LoadingViewHelper. The editing flag and the adapter's selected-id set are the
 * shared state, and each change to either is followed by updateView, which keeps the edit bar, the
 * clear-button text, the adapter's edit mode and the select-all mark in step. A successful delete
 * empties the list and reloads it.
 */
package com.dorsarel.lib.livi.a5.ui;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.base.view.IntentBuilder;
import app.core.callback.ResultCallback;
import log.Logger;
import app.ui.listener.DebouncedClickListener;
import app.core.request.DeviceControlProvider;
import com.dorsarel.smart.resources.LayoutIds;
import app.res.drawable.StringIds;
import app.core.res.view.ids.ViewIds;
import app.ui.base.ListPageView;
import app.ui.base.LoadMoreHelper;
import app.ui.base.LoadingViewHelper;
import app.ui.dialog.TipsDialog;

import com.dorsarel.lib.livi.a5.api.CleanRecordUtils;
import com.dorsarel.lib.livi.a5.ui.clean.CleanRecordAdapter;
import com.dorsarel.lib.livi.base.entity.keep.CleanRecordBean;
import com.dorsarel.lib.ty.device.ui.base.BaseDeviceActivity;

import java.util.List;

/**
 * a5使用记录
 */
public class DeviceA5CleanRecordActivity extends BaseDeviceActivity implements ListPageView {
    private SwipeRefreshLayout swipeRefreshLayout;
    private LoadMoreHelper implHelper;
    private boolean editing = false;
    private View editLayout;
    private TextView clearButton;
    private TextView selectAllView;
    private CleanRecordAdapter adapter;

    /**
     * Pull-to-refresh starts over: refreshList runs first, then the items are cleared, so the
     * count that loadRecords passes to getCleanRecord is 0 before one page is requested.
     */
    private SwipeRefreshLayout.OnRefreshListener refreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            refreshList();
            adapter.clearItems(true);
            loadRecords(getPageSize());
        }
    };


    /**
     * A row tap opens the details screen with that record put in the bundle. A check tap toggles
     * the record's id in the adapter's selected set.
     */
    private CleanRecordAdapter.OnRecordClickListener itemListener = new CleanRecordAdapter.OnRecordClickListener() {
        @Override
        public void onItemClick(CleanRecordBean.DatasBean recordBean) {
            IntentBuilder builder = IntentBuilder.create();
            builder.putParcelable(recordBean);
            startActivitySafely(DeviceA5CleanRecordDetailsActivity.class, builder.getBundle());
        }

        @Override
        public void onCheckClick(CleanRecordBean.DatasBean recordBean) {
            // Toggle: an id already in the set is removed, otherwise it is added, so two taps on
            // one record leave the set as it was.
            if (adapter.getSelectedIds().contains(recordBean.getRecordId())) {
                adapter.getSelectedIds().remove(recordBean.getRecordId());
            } else {
                adapter.getSelectedIds().add(recordBean.getRecordId());
            }
            adapter.notifyDataSetChanged();
            updateView();
        }
    };

    /**
     * Edit mode cannot be entered while the adapter is empty. With items present, each call flips
     * it.
     */
    public void changeEditing() {
        if (adapter.getCount() == 0) {
            return;
        }
        setEditing(!editing);
    }

    /**
     * Routes the edit-bar buttons: select-all toggles the whole selection, delete asks for
     * confirmation first, and the clear button toggles edit mode.
     */
    private DebouncedClickListener clickListener = new DebouncedClickListener() {
        @Override
        public void onDebouncedClick(View v) {
            int viewId = v.getId();
            if (viewId == ViewIds.tvSelectAll) {
                selectAll();
            } else if (viewId == ViewIds.tvDelete) {
                showDeleteConfirm();
            } else if (viewId == ViewIds.tvClear) {
                changeEditing();
            }
        }
    };

    /**
     * Requests another getPageSize() records, counted after those the adapter already holds.
     */
    @Override
    public void reset() {
        loadRecords(getPageSize());
    }


    /**
     * These ListPageView members pass this activity to LoadingViewHelper, which holds the loading
     * and page state.
     */
    @Override
    public boolean isLoading() {
        return LoadingViewHelper.isLoading(this);
    }

    @Override
    public void refreshList() {
        LoadingViewHelper.refreshList(this);
    }

    @Override
    public void showLoadingState(ListView listView) {
        LoadingViewHelper.showLoadingState(this, listView);
    }

    @Override
    public void setupListView(ListView listView, int emptyId, int loadingId, boolean isAutomatic) {
        LoadingViewHelper.setupListView(this, listView, emptyId, loadingId, isAutomatic);
    }

    @Override
    public int getPageSize() {
        return LoadingViewHelper.getPageSize(this);
    }

    /**
     * loadRecords uses this as a load state: 1 while a request is out, 0 once it replies, and 2
     * after a short page.
     */
    @Override
    public void setPageSize(int loadState) {
        LoadingViewHelper.setPageSize(this, loadState);
    }

    @Override
    public void setRefreshEnabled(boolean enabled) {
        LoadingViewHelper.setRefreshEnabled(this, enabled);
    }

    /**
     * Fetches up to pageSize records for the device and merges the reply into the adapter. The
     * isLoading() guard makes a call made during a pending load return without sending anything.
     */
    private void loadRecords(int pageSize) {
        if (isLoading()) {
            return;
        }
        setPageSize(1);
        DeviceControlProvider.getDeviceControlApiWith(this).getCleanRecord(deviceBean.getDeviceId(), adapter.getCount(), pageSize, new ResultCallback<CleanRecordBean>() {
            @Override
            public void onResult(int code, String tips, CleanRecordBean recordBean) {
                Logger.info("recordBean:", recordBean);
                // Each reply, even a null or empty one, dismisses dialogs, stops the refresh
                // spinner and resets the load state to 0 before the data is checked.
                dismissAllDialogs();
                swipeRefreshLayout.setRefreshing(false);
                setPageSize(0);
                if ((recordBean != null) && (recordBean.getDatas() != null)) {
                    for (CleanRecordBean.DatasBean bean : recordBean.getDatas()) {
                        // A record already listed is skipped; a new one is decoded, then added.
                        if (adapter.containsRecord(bean)) {
                            continue;
                        }
                        CleanRecordUtils.getApi().decodeRecord(bean);
                        adapter.addItem(bean);
                    }
                    adapter.notifyDataSetChanged();
                    // A page shorter than the requested pageSize switches the load state to 2; for example,
                    // 7 records against a page size of 10. A full page leaves the state at 0.
                    if (recordBean.getDatas().size() < pageSize) {
                        setPageSize(2);
                    }
                }
                // Pull-to-refresh gets true only while the adapter holds no items after the reply.
                setRefreshEnabled(adapter.getCount() == 0);
                updateView();
            }
        });
    }

    /**
     * Deletes the ids on the server behind a dialog from createDialog. On failure or a null
     * result, only the dialogs are dismissed.
     */
    private void deleteRecords(List<String> recordIds) {
        createDialog(DeviceControlProvider.getDeviceControlApiWith(this).deleteCleanRecords(deviceBean.getDeviceId(), recordIds, (code, tips, success) -> {
            if (success != null && success) {
                // The count of surviving records is taken before clearItems empties the adapter.
                // Example: 25 listed and 3 deleted gives 22, so with a page size of 10 the reload
                // asks for max(22, 10) = 22 in one request.
                int count = adapter.getCount() - recordIds.size();
                refreshList();
                adapter.getSelectedIds().clear();
                adapter.clearItems(true);
                setEditing(false);
                loadRecords(Math.max(count, getPageSize()));
            } else {
                dismissAllDialogs();
            }
        }));
    }


    /**
     * If every item is already selected, the selection is cleared. Otherwise the adapter selects
     * all. updateView then refreshes the select-all mark either way.
     */
    private void selectAll() {
        if (adapter.isAllSelected()) {
            adapter.getSelectedIds().clear();
            adapter.notifyDataSetChanged();
        } else {
            adapter.selectAll();
        }
        updateView();
    }

    @Override
    public LoadMoreHelper getImpl() {
        return implHelper;
    }

    @Override
    public int getLayoutId() {
        return LayoutIds.device_activity_a5_clean_record;
    }

    /**
     * In edit mode, Back leaves edit mode instead of closing the screen.
     */
    @Override
    public void onBackPressed() {
        if (editing) {
            editing = false;
            updateView();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * The adapter and the edit-bar views must be found before updateView runs, since it uses
     * editLayout, clearButton, adapter and selectAllView. The first page is requested last.
     */
    @Override
    public void initContent() {
        applyStatusBar(true, false);
        setTitleText(StringIds.a5_dp_clean_record);
        implHelper = new LoadMoreHelper(this);

        ListView listView = findViewById(ViewIds.mListView);
        adapter = new CleanRecordAdapter(this, itemListener);
        listView.setAdapter(adapter);
        showLoadingState(listView);
        swipeRefreshLayout = findViewById(ViewIds.mSwipeRefreshLayout);
        swipeRefreshLayout.setOnRefreshListener(refreshListener);

        /*editLayout*/
        clearButton = findViewById(ViewIds.tvClear);
        editLayout = findViewById(ViewIds.flEdit);
        selectAllView = findViewById(ViewIds.tvSelectAll);
        // The clear and select-all views are bound as views; the delete button is bound by its id.
        bindClickByIds(clickListener, this, clearButton, selectAllView, ViewIds.tvDelete);
        updateView();

        refreshList();
        loadRecords(getPageSize());
    }

    /**
     * Does nothing when no record is selected. Otherwise it asks for confirmation, and only the
     * right button's listener deletes the selected ids.
     */
    public void showDeleteConfirm() {
        List<String> selectedIds = adapter.getSelectedIds();
        if (selectedIds.size() == 0) {
            return;
        }
        TipsDialog tipsDialog = new TipsDialog(this);
        tipsDialog.setTitleRes(StringIds.a5_deleteTip);
        tipsDialog.setLeftButton((String) null, (View.OnClickListener) null);
        tipsDialog.setRightButton(null, v -> deleteRecords(selectedIds));
        tipsDialog.show();
    }

    public void setEditing(boolean editing) {
        this.editing = editing;
        updateView();
    }

    /**
     * The edit bar is shown only while editing. The clear button reads as cancel-delete while
     * editing and as clear-data otherwise.
     */
    public void updateView() {
        setVisibleOrGone(editing, editLayout);
        clearButton.setText(editing ? StringIds.a5_canelDelete : StringIds.a5_clearData);
        adapter.setEditMode(editing);
        selectAllView.setSelected(adapter.isAllSelected());
    }
}
