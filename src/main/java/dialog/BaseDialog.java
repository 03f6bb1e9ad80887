/*
 * Base dialog that inflates its layout from a resource id and, while shown in a BaseActivity,
 * registers itself as that activity's back interceptor so a back press closes the dialog instead
 * of the page. show registers only after a successful show, and dismiss unregisters after
 * dismissing, even when dismissing throws.
 */
package dialog;

import android.content.Context;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatDialog;

import app.base.page.BackInterceptor;
import app.base.page.BaseActivity;
import app.base.page.LayoutHelper;
import app.base.page.PageLayout;

import display.DisplayHelper;

/**
 * 支持拦截页面返回以关闭弹窗
 */
public class BaseDialog extends AppCompatDialog implements PageLayout, BackInterceptor {

    protected Context context;

    private int layoutId;

    public BaseDialog(Context context, int defaultStyle, int layoutId) {
        super(context, defaultStyle);
        this.context = context;
        this.layoutId = layoutId;
        // Called from the constructor, so subclass overrides of getLayoutId or initView run before
        // the subclass's own fields are initialized.
        init();
    }

    private void init() {
        setContentView(getLayoutId());
        initView();
    }

    public void setScreenWidth(Context context) {
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.width = DisplayHelper.getInstance(context).getScreenWidth();
    }

    /**
     * 关闭dialog时解除监听
     */
    @Override
    public void dismiss() {
        // Exceptions from super.dismiss are printed and swallowed so the back interceptor is still
        // unregistered.
        try {
            super.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (context != null && context instanceof BaseActivity) {
            ((BaseActivity) context).unRegisterBackInterceptor(this);
        }
    }

    @Override
    public void onFinish() {
        // Only a showing dialog is dismissed, so a closed dialog is not unregistered a second
        // time.
        if (this.isShowing()) {
            dismiss();
        }
    }

    @Override
    public int getLayoutId() {
        return layoutId;
    }

    @Override
    public void initView() {
        LayoutHelper.initView(this);
    }

    @Override
    public boolean isShowing() {
        return super.isShowing();
    }

    /**
     * 拦截页面返回
     */
    @Override
    public boolean interceptBackPress() {
        if (this.isShowing()) {
            this.dismiss();
            // Returning true tells the page the back press was consumed by closing this dialog.
            return true;
        }
        return false;
    }

    /**
     * 占满全屏
     */
    public void fillScreen(){
        Window window = this.getWindow();
        // Clearing the decor view's padding lets the MATCH_PARENT size reach the screen edges.
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
    }

    /**
     * 显示dialog时注册监听
     */
    @Override
    public void show() {
        try {
            super.show();
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        // This registers only when super.show() succeeded. dismiss()
        // removes the registration.
        if (context != null && context instanceof BaseActivity) {
            ((BaseActivity) context).registerBackInterceptor(this);
        }
    }
}
