// Stand-in for SmartRefreshLayout's OnRefreshListener (com.aaron.refreshlayout): onRefresh is called on a pull or an auto refresh.
package com.aaron.refreshlayout.listener;

import com.aaron.refreshlayout.api.RefreshLayout;

public interface OnRefreshListener {

    void onRefresh(RefreshLayout refreshLayout);
}
