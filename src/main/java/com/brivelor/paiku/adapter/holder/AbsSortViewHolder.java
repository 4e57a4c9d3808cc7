/*
 * Base view holder for rows that fill themselves from one data object of type T through bindData.
 */
package com.brivelor.paiku.adapter.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public abstract class AbsSortViewHolder<T> extends RecyclerView.ViewHolder{

    public AbsSortViewHolder(View itemView) {
        super(itemView);
    }

    public abstract void bindData( T data);
}
