/*
 * Wraps one tab's root view in a final field so adapters can pass it around as a fixed reference.
 */
package com.brivelor.paiku.view.drawermenu;

import android.view.View;

/**
 * 下拉菜单一个标签的视图持有者
 */
public class DrawerHolder {

    public final View itemView;

    public DrawerHolder(View itemView) {
        this.itemView = itemView;
    }
}
