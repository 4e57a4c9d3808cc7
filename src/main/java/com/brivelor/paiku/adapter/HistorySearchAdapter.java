/*
 * Shows a list of history search entries, each displaying its value text. setHistory replaces the
 * whole contents and redraws, and binding reads from the same list.
 */
package com.brivelor.paiku.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivelor.paiku.R;
import com.brivelor.paiku.baselibrary.bean.HistorySearchBean;
import com.brivelor.paiku.baselibrary.util.CheckUtil;
import com.brivelor.paiku.controller.App;

import java.util.ArrayList;
import java.util.List;

public class HistorySearchAdapter extends RecyclerView.Adapter {
    private List<HistorySearchBean> history;
    private Context context;

    public HistorySearchAdapter(Context context) {
        this.context = context;
    }

    /**
     * Creates the list on first use, then clears it and copies the input in. A null or empty input
     * therefore leaves an empty list and an empty view.
     */
    public void setHistory(List<HistorySearchBean> list) {
        if (CheckUtil.isEmpty(history)) {
            history = new ArrayList<>();
        }
        history.clear();
        if (!CheckUtil.isEmpty(list)) {
            history.addAll(list);
        }
        notifyDataSetChanged();
    }

    public MyViewHolder createItemHolder(ViewGroup parent, int viewType) {
        // Inflated with the application context and without a parent view.
        return new MyViewHolder(LayoutInflater.from(App.getAppContext()).inflate(R.layout.item_history_search, null));
    }

    /**
     * Only the entry's value text is bound. The delete icon is looked up in the holder but gets no
     * listener here.
     */
    public void bindItem(MyViewHolder holder, final int position) {
        holder.name.setText(history.get(position).getValue());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((MyViewHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        // Returns zero before the first setHistory call, while the list is still null.
        return CheckUtil.isEmpty(history) ? 0 : history.size();
    }

    static class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView name;
        private ImageView deleteIcon;

        public MyViewHolder(View view) {
            super(view);
            name = (TextView) view.findViewById(R.id.item_history_search_name);
            deleteIcon = (ImageView) view.findViewById(R.id.item_history_search_delete);
        }
    }
}
