// Stand-in for SmartRefreshLayout's ClassicsHeader (com.aaron.refreshlayout): the header settings of a SmartRefreshLayout.
// The stand-in layout shows refreshing with SwipeRefreshLayout's spinner, which has no last-refresh time to show or hide.
package com.aaron.refreshlayout.header;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class ClassicsHeader extends View {

    private boolean enableLastTime = true;

    public ClassicsHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ClassicsHeader setEnableLastTime(boolean enableLastTime) {
        this.enableLastTime = enableLastTime;
        return this;
    }
}
