// Stand-in for SmartRefreshLayout's OnLoadMoreListener (com.aaron.refreshlayout): onLoadMore is called when the content is scrolled to its end.
package com.aaron.refreshlayout.listener;

import com.aaron.refreshlayout.api.RefreshLayout;

public interface OnLoadMoreListener {

    void onLoadMore(RefreshLayout refreshLayout);
}
