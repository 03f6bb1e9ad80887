/*
 * Loads feedback types and shows all of their labels in one two-column grid for the user to pick
 * from. submit checks that a label is selected and that the description is not blank. It then
 * sends the description, the optional contact and the label's id and type. A non-null reply shows
 * a success dialog, and dismissing it closes the screen.
 */
package com.dorsarel.smart.account.ui;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.bean.FeedbackLabelItem;
import app.bean.FeedbackType;
import app.core.request.CommonApiProvider;
import app.ui.base.BaseActivity;
import app.ui.dialog.TipsDialog;
import app.ui.listener.DebouncedClickListener;
import com.dorsarel.smart.R;
import com.dorsarel.smart.account.ui.list.FeedbackLabelAdapter;
import log.Logger;

import java.util.List;

public class AccountFeedbackActivity extends BaseActivity {

    private RecyclerView mRecyclerView;
    private FeedbackLabelAdapter mAdapter;
    private EditText etQuestion;
    private EditText etContact;

    private DebouncedClickListener onClickListener = new DebouncedClickListener() {
        @Override
        public void onDebouncedClick(View v) {
            if (v.getId() == R.id.btnSubmit) {
                submit();
            }
        }
    };

    /**
     * Each type's labels are appended in server order, and the adapter is notified once at the
     * end. For example, types with 3 and 2 labels give 5 grid cells. A null result closes the
     * screen.
     */
    private void initData() {
        addRequest(CommonApiProvider.obtainCommonApiWith(this).getFeedbackType((what, msg, obj) -> {
            dismissAllDialogs();
            Logger.info("obj:", obj);
            if (obj != null) {
                for (FeedbackType item : obj) {
                    List<FeedbackLabelItem> list = item.getItems();
                    for (FeedbackLabelItem item2 : list) {
                        mAdapter.addItem(item2);
                    }
                }
                mAdapter.notifyDataSetChanged();
            } else {
                finish();
            }
        }));
    }

    /**
     * The dialog's dismiss listener finishes the activity, so the screen closes however the dialog
     * is dismissed.
     */
    private void showSuccess() {
        TipsDialog d = new TipsDialog(this);
        d.setContent(R.string.feedback_submit_success_tips);
        d.setRightButton(null, null);
        d.setOnDismissListener(dialog -> finish());
        d.show();
    }

    /**
     * A negative selected position means no label is chosen. The description is trimmed, so
     * whitespace alone counts as empty. The trimmed contact may be empty and is still sent. A null
     * reply only dismisses dialogs, which keeps the form for a retry.
     */
    private void submit() {
        int pos = mAdapter.getSelectedPosition();
        if (pos < 0) {
            showShortResource(R.string.issue_type_tips);
            return;
        }
        FeedbackLabelItem bean = mAdapter.getItem(pos);
        String edit = etQuestion.getText().toString().trim();
        if (TextUtils.isEmpty(edit)) {
            showShortResource(R.string.issue_description_tips);
            return;
        }
        String contact = etContact.getText().toString().trim();
        addRequest(CommonApiProvider.obtainCommonApiWith(this).addFeedback(edit, contact, bean.getId(), bean.getType(), (what, msg, obj) -> {
            dismissAllDialogs();
            if (obj != null) {
                showSuccess();
            }
        }));
    }

    @Override
    public int getLayoutId() {
        return R.layout.account_activity_feedback;
    }

    @Override
    public void initView() {
        initToolbar();
        setTitleText(R.string.suggestions_and_feedback);
        mRecyclerView = findViewById(R.id.mRecyclerView);
        mAdapter = new FeedbackLabelAdapter(this);
        // A span count of 2 lays the labels out two per row.
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        mRecyclerView.setAdapter(mAdapter);
        etQuestion = findViewById(R.id.etQuestion);
        etContact = findViewById(R.id.etContact);
        findViewById(R.id.btnSubmit).setOnClickListener(onClickListener);
        initData();
    }
}
