// Stand-in for the SmartRefreshLayout copy in com.aaron.refreshlayout: the layout as its listeners see it.
package com.aaron.refreshlayout.api;

public interface RefreshLayout {

    /** Hides the refreshing indicator. */
    RefreshLayout finishRefresh();

    /** Lets load-more fire again. */
    RefreshLayout resetNoMoreData();

    /** Ends the current load-more. */
    RefreshLayout finishLoadMore();
}
