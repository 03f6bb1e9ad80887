/*
 * Static bodies for ListPageView methods, each forwarding either to the page's LoadMoreHelper from
 * getImpl() or back into the page.
 */
package app.ui.base;

import android.widget.ListView;

public final class LoadingViewHelper {

    public static int getPageSize(ListPageView page) {

        // Fixed at 10 whatever setPageSize was given, since setPageSize passes its size to
        // setFooterState and stores nothing here.
        return 10;
    }

    public static void refreshList(ListPageView page) {

        page.getImpl().reset();
    }

    public static boolean isLoading(ListPageView page) {

        return page.getImpl().isLoadingEnded();
    }

    public static void setPageSize(ListPageView page, int size) {

        page.getImpl().setFooterState(size);
    }

    public static void showLoadingState(ListPageView page, ListView listView) {

        // Looks up the id named llNoData and the layout named livi_layout_loading by name; either
        // becomes 0 when no resource matches.
        page.setupListView(listView, page.getIdResId("llNoData"), page.getLayoutResId("livi_layout_loading"), true);
    }

    public static void setupListView(ListPageView page, ListView listView, int noDataViewId, int hintViewId, boolean smooth) {

        page.getImpl().attach(listView, noDataViewId, hintViewId, smooth);
    }

    public static void setRefreshEnabled(ListPageView page, boolean enabled) {

        page.getImpl().setEmptyVisible(enabled);
    }
}
