/*
 * Generic dialog with a title, a message and up to two buttons, built by chained setters. The
 * constructor looks up every view and hides them all, and each setter reveals only the part it
 * fills, so an unset title, message or button stays gone. Buttons go through bindButton, which
 * keeps the separator lines in step with which buttons are showing and dismisses before running
 * the caller's click listener.
 */
package app.ui.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import dialog.BaseDialog;
import app.base.view.ViewController;
import app.base.view.ViewHelper;
import app.base.page.PageLayout;
import com.dorsarel.smart.resources.LayoutIds;
import app.base.Styles;
import app.res.ViewIds;
import app.ui.listener.DebouncedClickListener;

public class TipsDialog extends BaseDialog implements ViewController {
    private TextView titleView, contentView, leftButton, rightButton;
    private View dividerLine, buttonDivider;

    public TipsDialog(Context context) {
        super(context, Styles.LiviDialogDefault, LayoutIds.livi_base_dialog_livi_tips_1);
        this.titleView = findViewById(ViewIds.tvTitle);
        this.contentView = findViewById(ViewIds.tvContent);
        this.leftButton = findViewById(ViewIds.btn1);
        this.rightButton = findViewById(ViewIds.btn2);
        this.dividerLine = findViewById(ViewIds.line);
        this.buttonDivider = findViewById(ViewIds.btnLine);

        hideAllViews();
    }

    /**
     * A null btnText keeps whatever text the layout gives the button, and a null listener makes a
     * tap just dismiss.
     */
    private void bindButton(TextView button, String btnText, final View.OnClickListener listener) {
        setVisibleOrGone(true, button);
        // Must follow making the button visible, since the divider rules read the buttons' current
        // visibility.
        updateDividers();

        if (btnText != null) button.setText(btnText);
        button.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                // Dismisses before calling the listener, so every button tap closes the dialog
                // whatever the listener does.
                dismiss();
                if (listener != null) {
                    listener.onClick(v);
                }
            }
        });
    }

    // 更新分隔线显示
    private void updateDividers() {
        // Example: after only setLeftButton, dividerLine shows and buttonDivider stays hidden;
        // once setRightButton also runs, both show. No setter hides a button, so only hideAllViews
        // reverses this.
        setVisible(dividerLine, leftButton.getVisibility() == View.VISIBLE || rightButton.getVisibility() == View.VISIBLE);
        setVisible(buttonDivider, leftButton.getVisibility() == View.VISIBLE && rightButton.getVisibility() == View.VISIBLE);
    }

    public TextView getLeftButton() {
        return leftButton;
    }

    /**
     * Also hides parts already filled in, so calling it after the setters blanks the dialog until
     * they run again.
     */
    public void hideAllViews() {
        setVisibleOrGoneAll(false, titleView, contentView, leftButton, rightButton, dividerLine, buttonDivider);
    }

    public TextView getRightButton() {
        return rightButton;
    }

    /**
     * Int overloads resolve the resource string with the dialog's context and then use the String
     * versions.
     */
    public TipsDialog setContent(int content) {
        return setContent(context.getString(content));
    }

    public TipsDialog setLeftButton(int btnText, View.OnClickListener listener) {
        return setLeftButton(context.getString(btnText), listener);
    }

    public TipsDialog setContent(String content) {
        // Shows the message even for null or empty text, unlike ProgressDialog.setContent.
        setVisibleOrGone(true, contentView);
        contentView.setText(content);
        return this;
    }

    public TipsDialog enableCancel(boolean cancelable) {
        setCancelable(cancelable);
        return this;
    }

    public TipsDialog setLeftButton(String btnText, View.OnClickListener listener) {
        bindButton(leftButton, btnText, listener);
        return this;
    }

    public TipsDialog setRightButton(int btnText, View.OnClickListener listener) {
        return setRightButton(context.getString(btnText), listener);
    }

    public TipsDialog setRightButton(String btnText, View.OnClickListener listener) {
        bindButton(rightButton, btnText, listener);
        return this;
    }

    public TipsDialog setTitleRes(int title) {
        return setTitle(context.getString(title));
    }

    public TipsDialog setTitle(String title) {
        setVisibleOrGone(true, this.titleView);
        this.titleView.setText(title);
        return this;
    }

    /**
     * The ViewController methods below all delegate to ViewHelper with this dialog as the owner.
     */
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
}
