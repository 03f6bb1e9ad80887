/*
 * Window and title access that StatusBarHelper needs; each of its methods receives a TitleBarView
 * and calls back through it, so BaseActivity implements this interface by delegating to the same
 * helper.
 */
package app.ui.base;

import android.view.View;
import android.view.Window;
import android.widget.TextView;

import app.base.page.PageLayout;

public interface TitleBarView extends PageLayout,ResourceLookup {
    void applyVirtualStatusBar();

    void setTitleText(int resId);

    void setStatusBarStyle(boolean show, boolean dark);

    Window getWindow();

    void applyStatusBarHeight(View statusBar);

    TextView getTitleView();

    void setTitleText(String name);

    void setLightStatusBar();

    void applyStatusBar(boolean show, boolean dark);

    void resetStatusBar();

    void setStatusBarColor(int color);
}
