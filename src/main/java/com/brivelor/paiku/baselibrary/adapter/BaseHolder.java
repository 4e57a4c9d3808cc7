/*
 * Base RecyclerView holder whose subclasses bind one item object at a given adapter position
 * through setData.
 */
package com.brivelor.paiku.baselibrary.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 通用 ViewHolder：由子类把条目数据绑定到视图
 */
public abstract class BaseHolder extends RecyclerView.ViewHolder {

    public BaseHolder(View itemView) {
        super(itemView);
    }

    public abstract void setData(Object data, int position);
}
