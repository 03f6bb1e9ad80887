/*
 * Shows the message thread of one feedback item, oldest first, and lets the user post replies into
 * it. Messages load in pages of up to 100 from the cursor lastTime, and a full page that adds
 * items triggers the next load. A FlagStore observer, registered in onCreate and removed in
 * onDestroy, refreshes when an event of notify type 1 arrives. It refreshes at once while the
 * screen is resumed and otherwise defers to onResume. Both new messages and a successful reply set
 * RESULT_OK, which tells the history screen to reload.
 */
package com.dorsarel.smart.account.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.bean.FeedbackHistoryItem;
import app.bean.MessageBean2;
import app.core.observer.PriorityHandler;
import app.core.request.CommonApiProvider;
import app.core.request.MessageApiFacade;
import app.device.state.FlagStore;
import app.ui.base.BaseActivity;
import app.ui.listener.DebouncedClickListener;
import com.dorsarel.lib.livi.base.entity.keep.TyFeedbackMsgBean;
import com.dorsarel.smart.R;
import com.dorsarel.smart.account.ui.list.FeedbackConversationAdapter;
import log.Logger;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class AccountFeedbackConversationActivity extends BaseActivity {

    private FeedbackHistoryItem feedbackBean;
    private RecyclerView mRecyclerView;
    private FeedbackConversationAdapter mAdapter;
    private EditText etContent;
    private View btnSubmit;

    /**
     * Time cursor for the next page. It starts at 0 for the first load and then takes the value
     * from the server's getLastTime.
     */
    private int lastTime = 0;

    /**
     * Set when a notification arrives while the screen is not resumed, and cleared by onResume,
     * which then refreshes.
     */
    private boolean pendingRefresh;

    private Comparator<TyFeedbackMsgBean> msgComparator = new Comparator<TyFeedbackMsgBean>() {
        @Override
        public int compare(TyFeedbackMsgBean a, TyFeedbackMsgBean b) {
            // Orders messages by ascending ctime, so the newest message ends up last, where
            // loadMessages scrolls.
            return a.getCtime() - b.getCtime();
        }
    };

    private PriorityHandler<MessageBean2> msgListener = new PriorityHandler<MessageBean2>() {
        @Override
        public boolean handle(MessageBean2 msg) {
            // Returns true only when it refreshed immediately. In the deferred case it still sets
            // RESULT_OK and returns false.
            if (MessageApiFacade.getInstance().getNotifyType(msg) == 1) {
                setResult(Activity.RESULT_OK);
                if (isResume()) {
                    refresh();
                    return true;
                }
                pendingRefresh = true;
            }
            return false;
        }
    };

    private DebouncedClickListener onClickListener = new DebouncedClickListener() {
        @Override
        public void onDebouncedClick(View v) {
            if (v.getId() == R.id.btnSubmit) {
                submit();
            }
        }
    };

    /**
     * oldCount is the item count before this load. Only items with ctime at or after the cursor
     * are added, and the whole list is then re-sorted. Another load follows only when the count
     * grew and the page held at least 100 items. For example, from 0 items a page of 100 raises
     * the count to 100, which is more than 0, so the next page is requested with the new cursor. A
     * shorter page or no growth stops the chain. A null result only dismisses dialogs.
     */
    private void loadMessages(int oldCount) {
        addRequest(CommonApiProvider.obtainCommonApiWith(this).getFeedbackMsg(feedbackBean.getId(), feedbackBean.getType(), 100, lastTime, (what, msg, obj) -> {
            dismissAllDialogs();
            if (obj != null) {
                Logger.info("obj:", obj);
                List<TyFeedbackMsgBean> list = obj.getList();
                for (TyFeedbackMsgBean item : list) {
                    if (item.getCtime() >= lastTime) {
                        mAdapter.addItem(item);
                    }
                }
                Collections.sort(mAdapter.getItems(), msgComparator);
                mAdapter.notifyDataSetChanged();
                lastTime = obj.getLastTime();
                mRecyclerView.scrollToPosition(mAdapter.getItemCount() - 1);
                if (mAdapter.getItemCount() > oldCount) {
                    if (list != null && list.size() >= 100) {
                        refresh();
                    }
                }
            }
        }));
    }

    /**
     * Passes the current count as the baseline that loadMessages compares against.
     */
    private void refresh() {
        loadMessages(mAdapter.getItemCount());
    }

    /**
     * On success the dialogs stay up, because the refresh callback dismisses them after reloading.
     * On failure they are dismissed here and the typed text is kept.
     */
    private void submit() {
        hideIMM();
        String content = etContent.getText().toString();
        addRequest(CommonApiProvider.obtainCommonApiWith(this).addFeedback(content, feedbackBean.getContact(), feedbackBean.getId(), feedbackBean.getType(), (what, msg, obj) -> {
            if (obj != null) {
                setResult(Activity.RESULT_OK);
                etContent.setText("");
                refresh();
            } else {
                dismissAllDialogs();
            }
        }));
    }

    @Override
    public int getLayoutId() {
        return R.layout.account_activity_feedback_conversation;
    }

    @Override
    public void initView() {
        feedbackBean = getIntent().getParcelableExtra("Parcelable");
        if (feedbackBean == null) {
            Logger.error("feedbackBean == null");
            finish();
            return;
        }
        initToolbar();
        setTitleText(feedbackBean.getTitle());
        mRecyclerView = findViewById(R.id.mRecyclerView);
        mAdapter = new FeedbackConversationAdapter(this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(mAdapter);
        etContent = findViewById(R.id.etQuestion);
        btnSubmit = findViewById(R.id.btnSubmit);
        bindEnableOnInput(true, btnSubmit, etContent);
        btnSubmit.setOnClickListener(onClickListener);
        refresh();
    }

    /**
     * Registering in onCreate, not onResume, lets events that arrive while paused set
     * pendingRefresh.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FlagStore.getInstance().addEventObserver(msgListener);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        FlagStore.getInstance().removeEventObserver(msgListener);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (pendingRefresh) {
            pendingRefresh = false;
            refresh();
        }
    }
}
