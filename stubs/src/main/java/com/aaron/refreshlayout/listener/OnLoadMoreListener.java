// Stand-in for SmartRefreshLayout's OnLoadMoreListener (com.aaron.refreshlayout, obfuscated): a = onLoadMore, called when the content is scrolled to its end.
package com.aaron.refreshlayout.listener;

import com.aaron.refreshlayout.api.RefreshLayout;

public interface OnLoadMoreListener {

    void a(RefreshLayout refreshLayout);
}
