/*
 * Single-text-field dialog with cancel and confirm buttons. initView looks up the title, the field
 * and both buttons, and the constructor relies on those fields already being set when it links the
 * confirm button to the field. Confirm hands the trimmed text to OnConfirmListener without
 * dismissing, while cancel only dismisses. The ViewController methods all delegate to ViewHelper
 * with this dialog as the owner.
 */
package app.ui.dialog;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import dialog.BaseDialog;
import app.base.view.ViewController;
import app.base.view.ViewHelper;
import app.base.page.PageLayout;
import com.dorsarel.smart.resources.LayoutIds;
import app.base.Styles;
import app.res.ViewIds;
import app.ui.listener.DebouncedClickListener;

public class InputDialog extends BaseDialog implements ViewController {
    private OnConfirmListener listener;
    private TextView titleView, cancelButton, confirmButton;
    private EditText editText;

    public InputDialog(Context context, OnConfirmListener listener) {
        this(context, false, listener);
    }

    /**
     * skipInput true leaves the confirm button unlinked from the field. false passes confirmButton
     * and editText to bindEnableOnInput, which needs initView to have filled both fields during
     * super.
     */
    public InputDialog(Context context, boolean skipInput, OnConfirmListener listener) {
        super(context, Styles.LiviDialogDefault, LayoutIds.livi_base_dialog_edittext);
        this.listener = listener;
        if (!skipInput) {
            bindEnableOnInput(true, confirmButton, editText);
        }
    }

    @Override
    public void bindClickByIds(View.OnClickListener listener, PageLayout config, Object... targets) {
        ViewHelper.bindClickByIds(this, listener, config, targets);
    }

    @Override
    public void bindClickViews(View.OnClickListener listener, View... views) {
        ViewHelper.bindClickViews(this, listener, views);
    }

    @Override
    public void setVisibility(View view, int visibility) {
        ViewHelper.setVisibility(this, view, visibility);
    }

    @Override
    public void setVisible(View view, boolean visible) {
        ViewHelper.setVisible(this, view, visible);
    }

    @Override
    public void bindEnableOnInputDefault(View view, TextView... inputs) {
        ViewHelper.bindEnableOnInputDefault(this, view, inputs);
    }

    @Override
    public void bindEnableOnInput(boolean enable, View view, TextView... inputs) {
        ViewHelper.bindEnableOnInput(this, enable, view, inputs);
    }

    @Override
    public void setSelectedAll(boolean selected, View... views) {
        ViewHelper.setSelectedAll(this, selected, views);
    }

    @Override
    public void setVisibleOrGone(boolean visible, View view) {
        ViewHelper.setVisibleOrGone(this, visible, view);
    }

    @Override
    public void setVisibleOrGoneAll(boolean visible, View... views) {
        ViewHelper.setVisibleOrGoneAll(this, visible, views);
    }

    @Override
    public boolean isRtl() {
        return ViewHelper.isRtl(this);
    }

    public TextView getTitleView() {
        return titleView;
    }

    @Override
    public void initView() {
        titleView = findViewById(ViewIds.tvTitle);
        editText = findViewById(ViewIds.et);
        cancelButton = findViewById(ViewIds.btn1);
        confirmButton = findViewById(ViewIds.btn2);

        cancelButton.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                dismiss();
            }
        });
        confirmButton.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                // Trims leading and trailing whitespace before reporting, so input "  Tom "
                // arrives as "Tom" and all-space input arrives as an empty string. The dialog
                // stays open, which leaves dismissal to the listener.
                String nickName = editText.getText().toString().trim();
                // listener is used without a null check, so it must be non-null by the time
                // confirm is tapped.
                listener.onConfirm(InputDialog.this, nickName);
            }
        });
    }

    public EditText getEditText() {
        return editText;
    }

    /**
     * Callback for the confirm button. It receives the dialog itself so it can dismiss it or read
     * other views.
     */
    public interface OnConfirmListener {
        void onConfirm(InputDialog inputDialog, String nickName);
    }
}
