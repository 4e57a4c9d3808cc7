/*
 * Pairs an item click callback with a holder base class; the holder installs a click handler that
 * reports its stored position field to the callback.
 */
package com.brivelor.paiku.baselibrary.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * RecyclerView 列表的公共类型：条目点击回调与带位置的 ViewHolder
 */
public class BaseRecycleView {

    /**
     * 条目点击回调
     */
    public interface OnItemTouchListener {
        void onItemClick(View view, int position);
    }

    /**
     * 记录绑定位置的 ViewHolder；点击条目时把 position 交给监听器
     */
    public abstract static class BaseViewHolder extends RecyclerView.ViewHolder {
        /**
         * The adapter must set this on each bind; the click handler reads it at click time, so it
         * reports whatever value was last stored.
         */
        public int position;

        public BaseViewHolder(View itemView, final OnItemTouchListener listener) {
            super(itemView);
            // With a null listener no click handler is attached at all.
            if (listener != null) {
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onItemClick(v, position);
                    }
                });
            }
        }
    }
}
