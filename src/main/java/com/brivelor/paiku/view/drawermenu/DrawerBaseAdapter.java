/*
 * Subclasses supply the tabs through these hooks. Only getViewType has a default, so a bar with a
 * single tab layout implements the other five.
 */
package com.brivelor.paiku.view.drawermenu;

import android.view.View;
import android.view.ViewGroup;

/**
 * 带下拉面板的标签栏的数据源：标签个数、每个标签的视图和绑定、选中状态，以及点某个标签时
 * 要展开的面板（没有面板返回 null）。
 */
public abstract class DrawerBaseAdapter {

    protected abstract int getTabCount();

    protected abstract void setSelected(boolean isSelected, int position);

    /**
     * 只有一种标签时都为 0
     */
    protected int getViewType(int position) {
        return 0;
    }

    protected abstract DrawerHolder createViewHolder(int type);

    protected abstract void onBindViewHolder(DrawerHolder holder, int position);

    protected abstract View getPopupView(int position, ViewGroup rootContainer);
}
