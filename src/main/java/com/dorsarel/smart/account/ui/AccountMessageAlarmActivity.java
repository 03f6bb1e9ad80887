/*
 * Lists the alarm messages of one message source, passed as a Parcelable extra. Messages are
 * fetched in pages by offset, with date header rows between groups, pull to refresh and an edit
 * mode for deleting. Paging state is kept by LoadingViewHelper through the ListPageView methods,
 * which this activity forwards with itself as the target. getImpl exposes the LoadMoreHelper
 * presenter. Each load appends to the adapter, while refresh and delete clear the adapter first
 * and reload. After every change, updateView reapplies the editing flag to the edit bar, the icon
 * tint, the select mode, the select-all check and swipe refresh.
 */
package com.dorsarel.smart.account.ui;

import android.content.Intent;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.bean.device.DeviceInfo;
import app.bean.MessageBean2;
import app.core.callback.ResultCallback;
import app.core.request.MessageApiFacade;
import app.device.state.DeviceStore;
import app.ui.base.BaseActivity;
import app.ui.base.ListPageView;
import app.ui.base.LoadMoreHelper;
import app.ui.base.LoadingViewHelper;
import app.ui.listener.DebouncedClickListener;
import log.ColorFilterCache;
import log.Logger;

import com.dorsarel.smart.account.ui.list.MessageAdapter;
import com.dorsarel.smart.res.ColorIds;
import com.dorsarel.smart.resources.LayoutIds;
import com.dorsarel.smart.res.StringIds;
import com.dorsarel.smart.res.ViewIds;

import java.util.List;

public class AccountMessageAlarmActivity extends BaseActivity implements ListPageView {
    private MessageBean2 message;
    private TextView titleView;
    private ImageView editIcon;
    private View editLayout;
    private TextView selectAllView;

    private LoadMoreHelper presenter;

    private SwipeRefreshLayout refreshLayout;
    private MessageAdapter adapter;

    private boolean editing = false;

    private DebouncedClickListener clickListener = new DebouncedClickListener() {
        @Override
        public void onDebouncedClick(View view) {
            int id = view.getId();
            if (id == ViewIds.tvSelectAll) {
                selectAll();
            } else if (id == ViewIds.tvDelete) {
                deleteSelected();
            } else if (id == ViewIds.ivEdit) {
                changeEditing();
            }
        }
    };

    private MessageAdapter.MessageListener adapterListener = new MessageAdapter.MessageListener() {
        @Override
        public void onItemClick(MessageBean2 messageBean2) {
        }

        @Override
        public void onCheckClick(MessageBean2 messageBean2) {
            // Toggles the message id in the adapter's selection, then refreshes both the rows and
            // the select-all state.
            if (adapter.getSelectedTitles().contains(messageBean2.getMessageId())) {
                adapter.getSelectedTitles().remove(messageBean2.getMessageId());
            } else {
                adapter.getSelectedTitles().add(messageBean2.getMessageId());
            }
            adapter.notifyDataSetChanged();
            updateView();
        }
    };

    private void loadMessages(int pageSize) {
        // Returns early while isLoading reports true, so a reload asked for during a load is
        // dropped rather than queued.
        if (isLoading()) {
            return;
        }
        setPageSize(1);
        // The offset is the adapter's getMessageCount(), which is why refresh and delete clear the
        // adapter before reloading.
        MessageApiFacade.withLifecycle(this).getMessageListByMsgSrcId(1, adapter.getMessageCount(),
                pageSize, message.getMsgSrcId(), new ResultCallback<List<MessageBean2>>() {
                    @Override
                    public void onResult(int code, String message, List<MessageBean2> messageBeans) {
                        Logger.info(new Object[]{"messageBeans:", messageBeans});
                        dismissAllDialogs();
                        refreshLayout.setRefreshing(false);
                        setPageSize(0);
                        if (messageBeans != null) {
                            for (MessageBean2 temp : messageBeans) {
                                // Messages already in the adapter are skipped, so overlapping
                                // pages do not add duplicates.
                                if (adapter.containsTitle(temp)) {
                                    continue;
                                }
                                // A date header goes before the first row, and before any message
                                // whose extra differs from the last row's. Extras A, A, B become
                                // header A, A, A, header B, B. The last row may be a header, whose
                                // extra was set to that same value.
                                boolean dateChange = adapter.getCount() == 0;
                                String extra = temp.getExtra();
                                if (!dateChange) {
                                    MessageBean2 lastItem = (MessageBean2) adapter.getItem(adapter
                                            .getCount() - 1);
                                    dateChange = !TextUtils.equals(extra, lastItem.getExtra());
                                }
                                if (dateChange) {
                                    MessageBean2 dateItem = new MessageAdapter.DateItem();
                                    dateItem.setExtra(extra);
                                    adapter.addItem(dateItem);
                                }
                                adapter.addItem(temp);
                            }
                            adapter.notifyDataSetChanged();
                            // A page shorter than requested means nothing more is left. With
                            // pageSize 20 and 12 returned, the paging state is set to 2.
                            if (messageBeans.size() < pageSize) {
                                setPageSize(2);
                            }
                        }
                        // Pull to refresh is enabled only while the list is empty, and the edit
                        // icon is shown only once rows exist.
                        setRefreshEnabled(adapter.getCount() == 0);
                        setVisibleOrGone(adapter.getCount() > 0, editIcon);
                        updateView();
                    }
                });
    }

    private void selectAll() {
        if (adapter.isAllSelected()) {
            adapter.getSelectedTitles().clear();
            adapter.notifyDataSetChanged();
        } else {
            adapter.refreshSelectedTitles();
        }
        updateView();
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
    public void setupListView(ListView listview, int pageSize, int currentPage, boolean enableRefresh) {
        LoadingViewHelper.setupListView(this, listview, pageSize, currentPage, enableRefresh);
    }

    @Override
    public void setPageSize(int pageSize) {
        LoadingViewHelper.setPageSize(this, pageSize);
    }

    @Override
    public void setRefreshEnabled(boolean enableRefresh) {
        LoadingViewHelper.setRefreshEnabled(this, enableRefresh);
    }

    public void changeEditing() {
        // Edit mode cannot be entered while no messages are loaded.
        if (adapter.getMessageCount() == 0) {
            return;
        }
        setEditing(!editing);
    }

    @Override
    public void reset() {
        // Reloads are ignored while editing, so the rows under the current selection do not
        // change.
        if(editing){
            return;
        }
        loadMessages(getPageSize());
    }

    @Override
    public LoadMoreHelper getImpl() {
        return presenter;
    }

    @Override
    public int getLayoutId() {
        return LayoutIds.account_activity_message_alarm;
    }

    @Override
    public int getPageSize() {
        return LoadingViewHelper.getPageSize(this);
    }

    @Override
    public void initView() {
        resetStatusBar();
        setTitleText(StringIds.alarm_notification);
        Intent intent = getIntent();
        // Must be present, since getMsgSrcId is called on it below to look up the device and to
        // scope every request.
        message = intent.getParcelableExtra("Parcelable");

        editLayout = findViewById(ViewIds.flEdit);
        selectAllView = findViewById(ViewIds.tvSelectAll);
        presenter = new LoadMoreHelper(this);

        titleView = findViewById(ViewIds.tvMsgTitle);
        TextPaint paint = titleView.getPaint();
        paint.setFakeBoldText(true);

        editIcon = findViewById(ViewIds.ivEdit);
        ListView listView = findViewById(ViewIds.mListView);
        adapter = new MessageAdapter(getContext());
        adapter.setListener(adapterListener);
        listView.setAdapter(adapter);

        showLoadingState(listView);

        refreshLayout = findViewById(ViewIds.mSwipeRefreshLayout);
        refreshLayout.setOnRefreshListener(refreshListener);

        bindClickByIds(clickListener, this, selectAllView, ViewIds.tvDelete, editIcon);

        updateView();

        // Falls back to the raw source id when the device is not found in DeviceStore.
        DeviceInfo deviceInfo = DeviceStore.getInstance().findDeviceItem(message.getMsgSrcId());
        if (deviceInfo == null) {
            titleView.setText("DID: " + message.getMsgSrcId());
        } else {
            titleView.setText(deviceInfo.getName());
        }

        refreshList();

        loadMessages(getPageSize());
    }

    private SwipeRefreshLayout.OnRefreshListener refreshListener = new SwipeRefreshLayout.OnRefreshListener() {

        @Override
        public void onRefresh() {
            refreshList();
            // Clearing first restarts the offset from an empty adapter, so every row is rebuilt.
            adapter.clearItems(true);
            loadMessages(getPageSize());
        }
    };

    @Override
    public boolean isLoading() {
        return LoadingViewHelper.isLoading(this);
    }

    @Override
    public void onBackPressed() {
        if (editing) {
            editing = false;
            updateView();
        } else {
            super.onBackPressed();
        }
    }

    public void deleteSelected() {
        List<String> titles = adapter.getSelectedTitles();
        if (titles.size() == 0) {
            return;
        }

        addRequest(MessageApiFacade.withLifecycle(this).deleteMessagesWithType(1, titles, null, (i, s, aBoolean) -> {
            if(aBoolean){
                // Computed before the selection is cleared, because titles is the list the adapter
                // returns. Reloading max(remaining, page size) restores the depth already loaded:
                // with 50 loaded and 3 deleted, 47 come back in one request.
                int remaining = adapter.getMessageCount() - titles.size();
                refreshList();
                adapter.getSelectedTitles().clear();
                adapter.clearItems(true);
                setEditing(false);
                loadMessages(Math.max(remaining, getPageSize()));
            }else{
                // On failure the list and the selection stay as they were.
                dismissAllDialogs();
            }
        }));
    }

    public void setEditing(boolean editing) {
        this.editing = editing;

        updateView();
    }

    public void updateView() {
        setVisibleOrGone(editing, editLayout);

        // The edit icon is tinted with livi_mainc while editing and livi_c_333 otherwise, using a
        // cached filter for that color.
        editIcon.setColorFilter(ColorFilterCache.getInstance().getFilter(getResources().getColor(editing ? ColorIds.livi_mainc : ColorIds.livi_c_333)));
        adapter.setSelectMode(editing);
        selectAllView.setSelected(adapter.isAllSelected());
        // Swipe refresh is disabled while editing, in line with reset ignoring reloads then.
        refreshLayout.setEnabled(!editing);
    }
}
