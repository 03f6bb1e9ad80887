package app.base.view;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import app.base.page.PageLayout;

/**
 * ViewHelper holds the implementations of these methods, each taking the controller as its first
 * argument.
 */
public interface ViewController {
    void bindClickViews(OnClickListener listener, View... views);

    void bindClickByIds(OnClickListener listener, PageLayout pageLayout,
                        Object... ids);

    /**
     * ViewHelper's setVisible variants all go through setVisibility2.
     */
    void setVisibility2(View view, int flag);

    void setVisible(View view, boolean isAdd);

    boolean isReady();

    // As the callers use them: setSelected shows or hides one view (VISIBLE/GONE), while
    // setVisibleOrGone and setSelectedAll set the views' selected state.
    void setSelected(boolean isSelected, View view);

    void setSelectedAll(boolean isSelected, View... views);

    void setVisibleOrGone(boolean isAdd, View view);

    void setVisibleOrGoneAll(boolean isAdd, View... views);

    void bindEnableOnInput(boolean toTest, View targetView, TextView... tvs);

    void bindEnableOnInputDefault(View targetView, TextView... tvs);
}
