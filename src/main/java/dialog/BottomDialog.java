/*
 * Dialog variant pinned to the bottom of the screen; its window is set up after BaseDialog has
 * already inflated the layout.
 */
package dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.WindowManager;

import display.DisplayHelper;

/**
 * 底部弹窗
 */
public class BottomDialog extends BaseDialog {

    public BottomDialog(Context context, int defaultStyle, int layoutId) {
        super(context, defaultStyle, layoutId);
        setupWindow(context);
    }

    private void setupWindow(Context context) {
        getWindow().setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        // Sets the width on the window's attribute object to the full screen width.
        layoutParams.width = DisplayHelper.getInstance(context).getScreenWidth();
    }

}
