/*
 * Shows one category of account messages in a paged list, with date rows, pull-to-refresh,
 * multi-select editing and deletion, inside an AccountMessageActivity that it calls back so the
 * activity can update its own view. The mode passed to newInstance picks the title and is sent
 * with every list and alarm-delete request. Pages are fetched by loadMessages, which offsets by
 * the adapter's message count and inserts a date row whenever a message's extra differs from the
 * last row's. Message events from FlagStore call reloadMessages while the fragment is resumed, or
 * are put off until onResume, and reloads are throttled to one every ten seconds.
 */
package com.dorsarel.smart.account.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.base.timer.MainHandler;
import app.base.view.IntentBuilder;
import app.bean.MessageBean2;
import app.core.callback.ResultCallback;
import app.core.observer.PriorityHandler;
import app.core.request.LifeCallback;
import app.core.request.MessageApiFacade;
import app.device.state.FlagStore;
import app.ui.base.BaseFragment;
import app.ui.base.ListPageView;
import app.ui.base.LoadMoreHelper;
import app.ui.base.LoadingViewHelper;
import app.ui.base.ResourceIds;
import app.ui.listener.DebouncedClickListener;
import com.dorsarel.smart.account.ui.AccountFeedbackHistoryActivity;
import com.dorsarel.smart.account.ui.AccountMessageActivity;
import com.dorsarel.smart.account.ui.AccountMessageAlarmActivity;
import com.dorsarel.smart.account.ui.list.MessageAdapter;
import com.dorsarel.smart.res.ColorIds;
import com.dorsarel.smart.resources.LayoutIds;
import com.dorsarel.smart.res.StringIds;
import com.dorsarel.smart.res.ViewIds;
import display.DisplayHelper;
import log.ColorFilterCache;
import log.Logger;

import java.util.ArrayList;
import java.util.List;

public class MessageListFragment extends BaseFragment implements ListPageView {
    private ImageView ivEdit;
    /**
     * Set in onAttach. The host must be an AccountMessageActivity, since the cast there throws for
     * any other context.
     */
    private AccountMessageActivity activity;
    private MessageAdapter adapter;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private int mode;
    /**
     * Mirrors the activity's edit state. While it is true, reset skips loading and swipe refresh
     * is turned off.
     */
    private boolean editing = false;
    private TextView titleView;
    /**
     * Stays false until the first onResume, which does the initial load.
     */
    private boolean loaded;
    private LoadMoreHelper implHelper;

    private MessageAdapter.MessageListener itemListener = new MessageAdapter.MessageListener() {
        @Override
        public void onCheckClick(MessageBean2 messageBean) {
            if (adapter.getSelectedTitles().contains(messageBean.getMessageId())) {
                adapter.getSelectedTitles().remove(messageBean.getMessageId());
            } else {
                adapter.getSelectedTitles().add(messageBean.getMessageId());
            }
            adapter.notifyDataSetChanged();
            activity.updateView();
        }

        @Override
        public void onItemClick(MessageBean2 messageBean) {
            // The two checks run independently. An alarm message (mode 1) whose notify type is 1
            // opens the alarm screen and also the feedback history, the second one for a result
            // with request code 1.
            if (mode == 1) {
                IntentBuilder builder = IntentBuilder.create();
                builder.putParcelable(messageBean);
                startActivitySafely(AccountMessageAlarmActivity.class, builder.getBundle());
            }
            if (MessageApiFacade.getInstance().getNotifyType(messageBean) == 1) {
                startActivityForResultSafely(1, AccountFeedbackHistoryActivity.class);
            }
        }
    };

    @Override
    public int getLayoutId() {
        return LayoutIds.account_fragment_message;
    }

    @Override
    public void initView() {
        implHelper = new LoadMoreHelper(this);
        titleView = findViewById(ViewIds.tvMsgTitle);
        titleView.getPaint().setFakeBoldText(true);
        ivEdit = findViewById(ViewIds.ivEdit);
        ListView mListView = findViewById(ViewIds.mListView);
        adapter = new MessageAdapter(getContext());
        adapter.setListener(itemListener);
        mListView.setAdapter(adapter);
        showLoadingState(mListView);
        mSwipeRefreshLayout = findViewById(ViewIds.mSwipeRefreshLayout);
        mSwipeRefreshLayout.setOnRefreshListener(refreshListener);
        ivEdit.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                // Editing cannot start on an empty list. Otherwise the activity toggles editing.
                if (adapter.getMessageCount() == 0) {
                    return;
                }
                activity.changeEditing();
            }
        });

        findViewById(ViewIds.llNoData).setPadding(0, DisplayHelper.dipToPx(50), 0, 0);
    }

    public static MessageListFragment newInstance(int mode) {
        MessageListFragment fragment = new MessageListFragment();
        IntentBuilder builder = IntentBuilder.create();
        builder.putMode(mode);
        fragment.setArguments(builder.getBundle());
        return fragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mode = getArguments().getInt("Mode");
        // Modes 1 to 3 get their own titles, and any other value leaves the title text from the
        // layout.
        switch (mode) {
            case 1:
                titleView.setText(StringIds.alarm_notification);
                break;
            case 2:
                titleView.setText(StringIds.home_notification);
                break;
            case 3:
                titleView.setText(StringIds.bulletin_notification);
                break;
        }
        adapter.setMode(mode);
        // Registered here and removed in onDestroyView, so messageHandler gets events only while
        // the fragment's view exists.
        FlagStore.getInstance().addEventObserver(messageHandler);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (AccountMessageActivity) context;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        FlagStore.getInstance().removeEventObserver(messageHandler);
        // Drops a throttled reload still waiting on the main handler, so it cannot run after the
        // view is gone.
        MainHandler.getHandler().removeCallbacks(pendingReload);
    }

    /**
     * Tints the edit icon livi_mainc while editing and livi_c_333 otherwise. It also turns off
     * pull-to-refresh while editing, so the list cannot be cleared under a selection. The null
     * checks cover calls made before initView has run.
     */
    public void setEditing(boolean e) {
        editing = e;
        if (ivEdit != null) {
            ivEdit.setColorFilter(ColorFilterCache.getInstance().getFilter(getResources().
                    getColor(e ? ColorIds.livi_mainc : ColorIds.livi_c_333)));
        }
        if(mSwipeRefreshLayout != null){
            mSwipeRefreshLayout.setEnabled(!e);
        }
    }

    @Override
    public void reset() {
        // Does nothing while editing, so a reset cannot reload the list under the current
        // selection.
        if (editing) {
            return;
        }
        loadMessages(getPageSize());
    }

    private void loadMessages(int pageSize) {
        // Only one request runs at a time. A call made while isLoading() is true is dropped, not
        // queued.
        if (isLoading()) {
            return;
        }
        // The helper value is set to 1 for the request, back to 0 when the reply arrives, and to 2
        // if the page came back short. The request starts at offset adapter.getMessageCount() and
        // asks for pageSize items.
        setPageSize(1);
        MessageApiFacade.withLifecycle(this).getMessageListByType(mode, adapter.getMessageCount(), pageSize,
                new ResultCallback<List<MessageBean2>>() {
                    @Override
                    public void onResult(int code, String msg, List<MessageBean2> messageBeans) {
                        Logger.info("messageBeans:", messageBeans);
                        dismissAllDialogs();
                        mSwipeRefreshLayout.setRefreshing(false);
                        setPageSize(0);
                        if (messageBeans != null) {
                            for (MessageBean2 messageBean : messageBeans) {
                                // Messages already in the adapter are skipped, so overlapping
                                // pages or repeated reloads do not add duplicate rows.
                                if (adapter.containsTitle(messageBean)) {
                                    continue;
                                }
                                // A date row goes in before a message when the list is empty or
                                // the message's extra differs from the last row's extra. Example:
                                // if the last row's extra is A and the incoming extras are A, B,
                                // B, one date row is added, just before the first B.
                                boolean isNewDate = adapter.getCount() == 0;
                                String newExtra = messageBean.getExtra();
                                if (!isNewDate) {
                                    isNewDate = !TextUtils.equals(newExtra, ((MessageBean2) adapter.getItem(adapter.getCount() - 1)).getExtra());
                                }
                                if (isNewDate) {
                                    MessageBean2 dateItem = new MessageAdapter.DateItem();
                                    dateItem.setExtra(newExtra);
                                    adapter.addItem(dateItem);
                                }
                                adapter.addItem(messageBean);
                            }
                            adapter.notifyDataSetChanged();
                            // A reply shorter than asked for, say 7 items of 20, sets the value to
                            // 2. A null reply skips this step and the list update.
                            if (messageBeans.size() < pageSize) {
                                setPageSize(2);
                            }
                        }
                        // These steps run for every reply, null or not. Refresh stays enabled only
                        // while the list is empty, and the edit icon shows only when there are
                        // rows.
                        setRefreshEnabled(adapter.getCount() == 0);
                        setVisibleOrGone(adapter.getCount() > 0, ivEdit);
                        activity.updateView();
                    }
                });
    }

    private SwipeRefreshLayout.OnRefreshListener refreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            // The rows are cleared first, so the request starts from the adapter's count after
            // clearing instead of appending to the old rows.
            refreshList();
            adapter.clearItems(true);
            loadMessages(getPageSize());
        }
    };

    @Override
    public void refreshList() {
        LoadingViewHelper.refreshList(this);
    }

    @Override
    public void showLoadingState(ListView mListView) {
        LoadingViewHelper.showLoadingState(this, mListView);
    }

    @Override
    public void setupListView(ListView mListView, int dx, int i, boolean b) {
        LoadingViewHelper.setupListView(this, mListView, dx, i, b);
    }

    @Override
    public int getIdResId(String name) {
        return ResourceIds.getIdResId(this, name);
    }

    @Override
    public int getDrawableResId(String name) {
        return ResourceIds.getDrawableResId(this, name);
    }

    @Override
    public void setPageSize(int pageSize) {
        LoadingViewHelper.setPageSize(this, pageSize);
    }

    @Override
    public void setRefreshEnabled(boolean enabled) {
        LoadingViewHelper.setRefreshEnabled(this, enabled);
    }

    @Override
    public int getLayoutResId(String name) {
        return ResourceIds.getLayoutResId(this, name);
    }

    @Override
    public int getPageSize() {
        return LoadingViewHelper.getPageSize(this);
    }

    @Override
    public int getResourceId(String name, String defType) {
        return ResourceIds.getResourceId(this, name, defType);
    }

    @Override
    public int getStringResId(String name) {
        return ResourceIds.getStringResId(this, name);
    }

    @Override
    public boolean isLoading() {
        return LoadingViewHelper.isLoading(this);
    }

    @Override
    public LoadMoreHelper getImpl() {
        return implHelper;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The first resume does the initial load. Later resumes reload only if a message event
        // arrived while the fragment was not resumed.
        if (!loaded) {
            loaded = true;
            refreshList();
            loadMessages(getPageSize());
        } else if (readyUpdate) {
            readyUpdate = false;
            reloadMessages();
        }
    }

    private long lastRefreshTime;

    private void reloadMessages() {
        long currentTime = System.currentTimeMillis();
        // Reload at most once every 10 seconds; a reload asked for sooner runs when they are over
        if (currentTime - lastRefreshTime < 10000) {
            // Example: with the last reload at 0 ms, a call at 4000 ms posts pendingReload to run
            // 6000 ms later. Removing the old callback first keeps at most one reload pending.
            MainHandler.getHandler().removeCallbacks(pendingReload);
            MainHandler.getHandler().postDelayed(pendingReload, 10000 - (currentTime - lastRefreshTime));
            return;
        }
        // The time is recorded only for reloads that actually run.
        lastRefreshTime = currentTime;
        // Asks for one more than the current message count, so the rebuilt list can hold the rows
        // it had plus a newly arrived message.
        int loadSize = adapter.getMessageCount() + 1;
        getCurrentDialog();
        refreshList();
        adapter.clearItems(true);
        loadMessages(loadSize);
    }

    private PriorityHandler<MessageBean2> messageHandler = new PriorityHandler<MessageBean2>() {
        @Override
        public boolean handle(MessageBean2 messageBean) {
            // Returns false in every case. When the fragment is not resumed, the reload is
            // remembered in readyUpdate and run later by onResume.
            if (isResume()) {
                reloadMessages();
            } else {
                readyUpdate = true;
            }
            return false;
        }
    };

    /**
     * Goes back through messageHandler with null, so a delayed reload still checks isResume and is
     * put off if the fragment is in the background.
     */
    private Runnable pendingReload = () -> messageHandler.handle(null);

    /**
     * Deletes the selected messages, then reloads enough rows to keep the list about as long as it
     * was.
     */
    public void deleteSelected() {
        List<String> selectedTitles = adapter.getSelectedTitles();
        if (selectedTitles.size() == 0) {
            return;
        }
        ResultCallback<Boolean> callback = (code, msg, success) -> {
            if (success) {
                // minSize is read before the selection is cleared. With 30 messages and 5 selected
                // it is 25, and the reload asks for 25 unless getPageSize() returns more. Editing
                // ends through the activity before the reload starts.
                int minSize = adapter.getMessageCount() - selectedTitles.size();
                refreshList();
                adapter.getSelectedTitles().clear();
                adapter.clearItems(true);
                activity.setEditing(false);
                loadMessages(Math.max(minSize, getPageSize()));
            } else {
                // On failure only the dialogs are dismissed. The selection and the editing state
                // are kept.
                dismissAllDialogs();
            }
        };
        LifeCallback dialog = null;
        if (mode == 1) {
            // Alarm messages are deleted by their source ids, found by matching each selected
            // message id against the rows. Ids with no matching row are skipped, and if none
            // match, nothing is sent and no dialog is created.
            List<String> srcIds = new ArrayList<>();
            List<MessageBean2> messageBeans = adapter.getItems();
            for (String title : selectedTitles) {
                for (MessageBean2 messageBean : messageBeans) {
                    if (TextUtils.equals(title, messageBean.getMessageId())) {
                        srcIds.add(messageBean.getMsgSrcId());
                        break;
                    }
                }
            }
            if (srcIds.size() == 0) {
                return;
            }
            dialog = MessageApiFacade.withLifecycle(this).deleteMessagesWithType(mode, null, srcIds, callback);
        } else {
            // Other modes delete by the selected message ids directly.
            dialog = MessageApiFacade.withLifecycle(this).deleteMessages(selectedTitles, callback);
        }
        createDialog(dialog);
    }

    public MessageAdapter getAdapter() {
        return adapter;
    }
}
