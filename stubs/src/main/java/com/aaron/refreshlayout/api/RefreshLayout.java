// Stand-in for the SmartRefreshLayout copy in com.aaron.refreshlayout: the layout as its listeners see it. Names are the obfuscated ones the app calls.
package com.aaron.refreshlayout.api;

public interface RefreshLayout {

    /** finishRefresh: hides the refreshing indicator. */
    RefreshLayout r();

    /** resetNoMoreData: lets load-more fire again. */
    RefreshLayout g();

    /** finishLoadMore: ends the current load-more. */
    RefreshLayout q();
}
