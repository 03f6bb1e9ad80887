/*
 * Adds a pagination footer to a ListView and asks the host for more data when scrolling stops at
 * the end of the list. attach() inflates the footer, picks out its loading and end-of-list
 * children, and registers this object as the scroll listener only in passive mode. onScroll
 * records how far the visible rows reach, and onScrollStateChanged compares that with the adapter
 * count before calling the host's reset(). setFooterState() sets the two flags that block that
 * call: loadingEnded while state 1 is shown, and loadingDisabled from state 2 until reset().
 */
package app.ui.base;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import log.Logger;

/**
 * Helper that wires a footer progress view to a ListView for pagination.
 * Manages footer visibility, empty state, scroll listener, and reset logic.
 */
public class LoadMoreHelper implements AbsListView.OnScrollListener, ResourceLookup {

    /**
     * Set by footer state 1 and cleared by states 0 and 2; while it is set, reaching the end of
     * the list does not ask the host for more.
     */
    protected boolean loadingEnded;

    private final ListPageView host;

    private ListView listView;
    private View headerView;
    private View footerView;
    private View emptyView;

    /**
     * Set by footer state 2 and cleared only by reset(), so once the end notice is shown, further
     * scrolling never triggers a load until then.
     */
    private boolean loadingDisabled;
    /**
     * Index just past the last visible row from the latest onScroll call; 0 before any scroll and
     * after reset().
     */
    private int firstVisibleTotal;

    public LoadMoreHelper(ListPageView host) {
        this.host = host;
    }


    @Override
    public int getResourceId(String idName, String type) {
        return ResourceIds.getResourceId(this, idName, type);
    }

    /**
     * Reset pagination state, typically when data refreshes.
     */
    public void reset() {
        // loadingEnded is left as it is, so a footer still in the loading state keeps blocking
        // requests until setFooterState() changes it.
        firstVisibleTotal = 0;
        loadingDisabled = false;
    }

    /**
     * Attach pagination UI and listener to the ListView.
     *
     * @param emptyViewResId resource id of the empty placeholder
     * @param footerLayoutResId layout resource of the footer views
     */
    public void attach(ListView listView, int emptyViewResId, int footerLayoutResId, boolean passive) {
        this.listView = listView;
        emptyView = host.findViewById(emptyViewResId);

        // Inflated with the list as parent but not attached, so the list's layout params apply and
        // addFooterView adds it once; headerView is the loading indicator and footerView the
        // end-of-list notice.
        View footer = LayoutInflater.from(host.getContext()).inflate(footerLayoutResId, listView, false);
        headerView = footer.findViewById(getIdResId("ll_loading"));
        footerView = footer.findViewById(getIdResId("ll_load_end"));
        // Starting idle hides both children before the footer is added.
        setFooterState(0);
        listView.addFooterView(footer);

        // Without passive, this helper sets no scroll listener, so it never triggers loads by
        // itself.
        if (passive) {
            listView.setOnScrollListener(this);
        }
    }

    protected void showFooter(boolean visible) {
        if (footerView == null) {
            return;
        }
        host.setVisibleOrGone(visible, footerView);
    }


    @Override
    public int getIdResId(String idName) {
        return ResourceIds.getIdResId(this, idName);
    }

    @Override
    public int getDrawableResId(String idName) {
        return ResourceIds.getDrawableResId(this, idName);
    }

    /**
     * Set footer state: 0 = idle, 1 = loading, 2 = no further loading.
     */
    public void setFooterState(int state) {
        // Both children come from attach(); before that call, or if the footer layout lacks either
        // one, the state change is only logged as a layout error.
        if (headerView == null || footerView == null) {
            Logger.error("加载布局异常");
            return;
        }
        switch (state) {
            case 0:
                loadingEnded = false;
                host.setVisibility(headerView, View.GONE);
                break;
            // Setting loadingEnded here stops onScrollStateChanged from asking again while a load
            // is shown.
            case 1:
                loadingEnded = true;
                host.setVisibility(headerView, View.VISIBLE);
                break;
            // Shows footerView and returns before showFooter(false); loadingDisabled
            // stays set until reset().
            case 2:
                loadingEnded = false;
                loadingDisabled = true;
                host.setVisibility(headerView, View.GONE);
                showFooter(true);
                return;
            // An unknown state changes neither the flags nor the views.
            default:
                return;
        }
        showFooter(false);
    }

    /**
     * Show or hide the empty placeholder.
     */
    public void setEmptyVisible(boolean visible) {
        if (emptyView == null) {
            return;
        }
        host.setVisibleOrGone(visible, emptyView);
    }


    @Override
    public int getLayoutResId(String idName) {
        return ResourceIds.getLayoutResId(this, idName);
    }

    @Override
    public int getStringResId(String idName) {
        return ResourceIds.getStringResId(this, idName);
    }

    public boolean isLoadingEnded() {
        return loadingEnded;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // For example, rows 10 to 14 on screen give 10 + 5 = 15, which onScrollStateChanged
        // compares with the adapter count.
        firstVisibleTotal = firstVisibleItem + visibleItemCount;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // A ListView with a footer returns an adapter that counts the footer row, so with 14 data
        // rows a count of 15 means the footer is on screen; the request waits until scrolling has
        // come to rest there.
        if (firstVisibleTotal == listView.getAdapter().getCount() && scrollState == SCROLL_STATE_IDLE) {
            if (!loadingEnded && !loadingDisabled) {
                // The host's reset() is how this helper asks for more data; it runs at most once
                // per idle event, and never while loading or after the end state.
                host.reset();
            }
        }
    }
}
