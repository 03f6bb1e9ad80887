/*
 * Lists the user's feedback threads and shows llNoData when there are none. Tapping a thread opens
 * AccountFeedbackConversationActivity with request code 1. RESULT_OK from that screen, which it
 * sets on new or posted messages, reloads the list. A null list result closes the screen.
 */
package com.dorsarel.smart.account.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.base.view.IntentBuilder;
import app.bean.FeedbackHistoryItem;
import app.core.request.CommonApiProvider;
import app.ui.base.BaseActivity;
import app.ui.listener.Callback;
import com.dorsarel.smart.R;
import com.dorsarel.smart.account.ui.list.FeedbackHistoryAdapter;
import log.Logger;

public class AccountFeedbackHistoryActivity extends BaseActivity {

    private RecyclerView mRecyclerView;
    private FeedbackHistoryAdapter mAdapter;
    private View llNoData;

    /**
     * Passes the tapped thread as the "Parcelable" extra that AccountFeedbackConversationActivity
     * reads in initView.
     */
    private Callback<FeedbackHistoryItem> itemClickListener = new Callback<FeedbackHistoryItem>() {
        @Override
        public void onResult(FeedbackHistoryItem obj) {
            IntentBuilder builder = IntentBuilder.create();
            builder.putParcelable(obj);
            startActivityForResultSafely(1, AccountFeedbackConversationActivity.class, builder.getBundle());
        }
    };

    /**
     * Runs both on first show and after a conversation reports changes, so the list and the empty
     * view reflect the latest server result.
     */
    private void initData() {
        addRequest(CommonApiProvider.obtainCommonApiWith(this).getFeedbackList((what, msg, obj) -> {
            dismissAllDialogs();
            if (obj != null) {
                Logger.info("obj:", obj);
                mAdapter.setItems(obj);
                // llNoData is shown only when the list is empty.
                setVisibleOrGone(mAdapter.getItemCount() == 0, llNoData);
            } else {
                finish();
            }
        }));
    }

    @Override
    public int getLayoutId() {
        return R.layout.account_activity_feedback_history;
    }

    @Override
    public void initView() {
        initToolbar();
        setTitleText(R.string.feedback_history);
        mRecyclerView = findViewById(R.id.mRecyclerView);
        mAdapter = new FeedbackHistoryAdapter(this);
        mAdapter.setListener(itemClickListener);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(mAdapter);
        llNoData = findViewById(R.id.llNoData);
        initData();
    }

    /**
     * Only request code 1 with RESULT_OK reloads. Leaving a conversation without changes sends no
     * request.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            initData();
        }
    }
}
