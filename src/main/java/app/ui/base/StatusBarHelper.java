/*
 * Static title and status bar routines that take a TitleBarView and call back through it, so a
 * page's overrides of those interface methods change these results. applyStatusBar first sets the
 * bar style and then sizes the spacer view named virtualStatusBar to the status bar height.
 * resetStatusBar sets a white bar colour before switching to dark icons.
 */
package app.ui.base;

import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import display.DisplayHelper;

public final class StatusBarHelper {

    public static void setTitle(TitleBarView titleBarView, String text) {

        TextView tvTitle = titleBarView.getTitleView();

        if (tvTitle != null) {

            tvTitle.setText(text);
        }
    }

    public static TextView getTitleView(TitleBarView titleBarView) {

        // Finds the title by the id named tvTitle; the setTitle methods skip the update when this
        // returns null.
        return (TextView) titleBarView.findViewById(titleBarView.getIdResId("tvTitle"));
    }

    public static void setTitle(TitleBarView titleBarView, int resId) {

        TextView tvTitle = titleBarView.getTitleView();

        if (tvTitle != null) {

            tvTitle.setText(resId);
        }
    }

    public static void resetStatusBar(TitleBarView titleBarView) {

        titleBarView.setStatusBarColor(Color.WHITE);
        titleBarView.setLightStatusBar();
    }

    public static void setLightStatusBar(TitleBarView titleBarView) {

        View decor = titleBarView.getWindow().getDecorView();
        // setSystemUiVisibility replaces the whole flag value, so this also clears the layout
        // fullscreen and stable flags that setStatusBarStyle sets.
        decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    public static void setStatusBarColor(TitleBarView titleBarView, int color) {

        // Below API 23 the call does nothing, so the bar keeps whatever colour it had.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            titleBarView.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            titleBarView.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            titleBarView.getWindow().setStatusBarColor(color);
        }
    }

    public static void setStatusBarStyle(TitleBarView titleBarView, boolean showStatusBar, boolean dark) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && showStatusBar) {

            Window window = titleBarView.getWindow();

            //清除TRANSLUCENT_STATUS
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            View view = window.getDecorView();

            // LIGHT_STATUS_BAR gives dark icons on the transparent bar, and the two layout flags
            // let content draw beneath the bar.
            int flag = dark
                    ? View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    : View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;

            view.setSystemUiVisibility(flag);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);

        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {

            // Reached on KitKat and also when showStatusBar is false on newer releases, e.g. show
            // false on API 28 only adds FLAG_TRANSLUCENT_STATUS. Below KitKat nothing changes.
            titleBarView.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    public static void applyVirtualStatusBar(TitleBarView titleBarView) {

        View view = titleBarView.findViewById(titleBarView.getIdResId("virtualStatusBar"));

        titleBarView.applyStatusBarHeight(view);
    }

    public static void applyStatusBarHeight(TitleBarView titleBarView, View statusBar) {

        if (statusBar == null) {
            return;
        }

        int height = 0;

        // The height stays 0 below KitKat; the view must already have layout params, as the method
        // writes into them directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {

            height = DisplayHelper.getStatusBarHeight();

            statusBar.getLayoutParams().height = height;

        } else {

            statusBar.getLayoutParams().height = height;
        }

        statusBar.requestLayout();
    }

    public static void applyStatusBar(TitleBarView titleBarView, boolean showStatusBar, boolean dark) {

        titleBarView.setStatusBarStyle(showStatusBar, dark);
        titleBarView.applyVirtualStatusBar();
    }
}
