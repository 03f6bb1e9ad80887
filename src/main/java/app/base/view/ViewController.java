/*
 * Mixin that gives an implementing class view helpers for click binding, visibility, selection,
 * right-to-left layout and enabling a view only when its inputs are filled. Some ViewHelper
 * methods call back into the controller, so overriding setVisibility or bindEnableOnInput here
 * also changes the helpers built on them.
 */
package app.base.view;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import app.base.page.PageLayout;

/**
 * The defaults delegate to ViewHelper, whose methods take the controller as their first argument.
 */
public interface ViewController {
    default void bindClickViews(OnClickListener listener, View... views) { ViewHelper.bindClickViews(this, listener, views); }

    default void bindClickByIds(OnClickListener listener, PageLayout pageLayout,
                        Object... ids) { ViewHelper.bindClickByIds(this, listener, pageLayout, ids); }

    /**
     * ViewHelper's setVisible variants all go through setVisibility.
     */
    default void setVisibility(View view, int flag) { ViewHelper.setVisibility(this, view, flag); }

    default void setVisible(View view, boolean isAdd) { ViewHelper.setVisible(this, view, isAdd); }

    default boolean isRtl() { return ViewHelper.isRtl(this); }

    default void setSelectedAll(boolean isSelected, View... views) { ViewHelper.setSelectedAll(this, isSelected, views); }

    default void setVisibleOrGone(boolean isAdd, View view) { ViewHelper.setVisibleOrGone(this, isAdd, view); }

    default void setVisibleOrGoneAll(boolean isAdd, View... views) { ViewHelper.setVisibleOrGoneAll(this, isAdd, views); }

    default void bindEnableOnInput(boolean toTest, View targetView, TextView... tvs) { ViewHelper.bindEnableOnInput(this, toTest, targetView, tvs); }

    /**
     * Same as bindEnableOnInput with toTest false, so text length counts surrounding spaces.
     */
    default void bindEnableOnInputDefault(View targetView, TextView... tvs) { ViewHelper.bindEnableOnInputDefault(this, targetView, tvs); }
}
