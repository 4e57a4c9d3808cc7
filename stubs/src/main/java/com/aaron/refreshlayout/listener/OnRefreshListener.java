// Stand-in for SmartRefreshLayout's OnRefreshListener (com.aaron.refreshlayout, obfuscated): b = onRefresh, called on a pull or an auto refresh.
package com.aaron.refreshlayout.listener;

import com.aaron.refreshlayout.api.RefreshLayout;

public interface OnRefreshListener {

    void b(RefreshLayout refreshLayout);
}
