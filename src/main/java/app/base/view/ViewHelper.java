/*
 * Carries out ViewController's default behaviour, each method taking the controller as its first
 * argument. bindEnableOnInput builds one refresh routine over a group of text views and check
 * boxes and attaches it through a shared text watcher and a shared checked listener, so the target
 * view is enabled only while every input qualifies.
 */
package app.base.view;

import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import app.AppContext;
import app.res.ViewIds;
import app.base.page.PageLayout;

import log.Logger;

/**
 * ViewController 各方法的实现
 */
public final class ViewHelper {

    public static void bindClickViews(ViewController viewController, OnClickListener listener,
                                      View... views) {
        for (View view : views) {
            view.setOnClickListener(listener);
        }
    }

    public static void bindClickByIds(ViewController viewController, OnClickListener listener,
                                      PageLayout pageLayout, Object... ids) {
        // Items may be Views or Integer ids resolved through pageLayout. Items of any other type are
        // skipped.
        for (Object item : ids) {
            View view;
            if (item instanceof View) {
                view = (View) item;
            } else if (item instanceof Integer) {
                view = pageLayout.findViewById((int) item);
            } else {
                continue;
            }

            view.setOnClickListener(listener);
        }
    }

    public static void setVisibility(ViewController viewController, View view, int flag) {
        // Null views are ignored, and setVisibility is skipped when the view already has the
        // requested flag.
        if (view != null && view.getVisibility() != flag) {
            view.setVisibility(flag);
        }
    }

    public static void setVisible(ViewController viewController, View view, boolean isAdd) {
        viewController.setVisibility(view, isAdd ? View.VISIBLE : View.GONE);
    }

    public static boolean isRtl(ViewController viewController) {
        return AppContext.isRtl();
    }

    public static void setSelected(ViewController viewController, boolean isSelected, View view) {
        if (view == null) {
            return;
        }
        if (view.isSelected() == isSelected) {
            return;
        }
        view.setSelected(isSelected);
    }

    public static void setSelectedAll(ViewController viewController, boolean isSelected, View... views) {
        // A null array is ignored and null entries are skipped by setSelected.
        if (views == null) {
            return;
        }
        for (View view : views) {
            setSelected(viewController, isSelected, view);
        }
    }

    public static void setVisibleOrGone(ViewController viewController, boolean isAdd, View view) {
        viewController.setVisibility(view, isAdd ? View.VISIBLE : View.GONE);
    }

    public static void setVisibleOrGoneAll(ViewController viewController, boolean isAdd, View... views) {
        if (views == null) {
            return;
        }
        int flag = isAdd ? View.VISIBLE : View.GONE;
        for (View view : views) {
            viewController.setVisibility(view, flag);
        }
    }

    public static void bindEnableOnInput(ViewController viewController, final boolean toTest,
                                         final View targetView, TextView... tvs) {
        // Does nothing without a target or at least one input view; the target's enabled state is
        // first updated on the next text or check change, not at bind time.
        if (targetView == null || tvs == null || tvs.length == 0) {
            return;
        }

        final Runnable refresh = () -> {
            int len = tvs.length;

            boolean isEnable = true;
            for (int i = 0; i < len; i++) {
                TextView tv = tvs[i];
                // A CheckBox is a TextView, so it is tested first: it qualifies only when checked,
                // and its text is not measured.
                if (tv instanceof CheckBox) {
                    if (!((CheckBox) tv).isChecked()) {
                        isEnable = false;
                        break;
                    }
                } else {
                    CharSequence cs = tv.getText();
                    int actualLen;
                    // With toTest true, surrounding whitespace is trimmed before measuring.
                    // Example: text "  ab " measures 2 with toTest and 5 without; against the
                    // default minimum of 1, a field holding only spaces fails only when toTest is
                    // true.
                    if (toTest) {
                        actualLen = cs.toString().trim().length();
                    } else {
                        actualLen = cs.length();
                    }
                    // The default minimum is 1. A tag under ViewIds.liviViewHelperMinTextLen overrides
                    // it, and a non-Integer tag is logged and 1 is kept.
                    int minLen = 1;
                    try {
                        Object o = tv.getTag(ViewIds.liviViewHelperMinTextLen);
                        if (o != null) {
                            minLen = (Integer) o;
                        }
                    } catch (Exception e) {
                        Logger.error("tag:liviViewHelperMinTextLen需要是int");
                    }
                    // The first input that fails stops the loop and disables the target; if all
                    // pass it is enabled.
                    if (actualLen < minLen) {
                        isEnable = false;
                        break;
                    }
                }
            }
            targetView.setEnabled(isEnable);
        };

        // One watcher and one checked listener are created lazily and shared by every input, since
        // each just reruns the same refresh.
        TextWatcher watcher = null;
        CompoundButton.OnCheckedChangeListener checkedChangeListener = null;
        for (TextView tv : tvs) {
            // setOnCheckedChangeListener replaces any listener the check box already had, whereas
            // addTextChangedListener adds alongside existing watchers.
            if (tv instanceof CheckBox) {
                if (checkedChangeListener == null) {
                    checkedChangeListener = new CheckedChangeListener(viewController, refresh);
                }
                ((CheckBox) tv).setOnCheckedChangeListener(checkedChangeListener);
            } else {
                if (watcher == null) {
                    watcher = new RunnableTextWatcher(viewController, refresh);
                }
                tv.addTextChangedListener(watcher);
            }
        }
    }

    public static void bindEnableOnInputDefault(ViewController viewController, View targetView, TextView... tvs) {
        viewController.bindEnableOnInput(false, targetView, tvs);
    }
}
