/*
 * Contract for paged list pages, combining routing, page layout and resource lookup;
 * LoadingViewHelper supplies its behaviour by forwarding to the LoadMoreHelper that getImpl()
 * returns.
 */
package app.ui.base;

import android.widget.ListView;

import app.base.page.PageLayout;

public interface ListPageView extends ActivityRouter ,PageLayout,ResourceLookup{

    int getPageSize();

    void refreshList();

    boolean isLoading();

    void setPageSize(int size);

    LoadMoreHelper getImpl();

    void showLoadingState(ListView listView);

    void setupListView(ListView listView, int noDataViewId, int hintViewId, boolean smooth);

    void setRefreshEnabled(boolean enabled);

    void reset();
}
