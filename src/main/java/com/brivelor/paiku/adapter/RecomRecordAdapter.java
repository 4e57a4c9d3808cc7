/*
 * Lists recommendation records, one row per CommonBean, showing a mobile number and a registration
 * time. The caller's list is kept by reference. MyViewHolder caches the three row views, which
 * each bind fills.
 */
package com.brivelor.paiku.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivelor.paiku.R;
import com.brivelor.paiku.bean.CommonBean;

import java.util.List;

/**
 * @Description: 推荐记录
 */
public class RecomRecordAdapter extends RecyclerView.Adapter<RecomRecordAdapter.MyViewHolder> {

    private Context context;
    private List<CommonBean> records;

    public RecomRecordAdapter(Context context, List<CommonBean> records) {
        this.records = records;
        this.context = context;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_recom, null);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // Only the row at position 0 shows the line layout. GONE hides it on the other rows
        // without leaving space. Both cases are set because holders are recycled: a holder first
        // bound at 0 would otherwise keep the line when reused lower down.
        holder.lineLayout.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
        holder.phoneText.setText(records.get(position).getMobile());
        holder.timeText.setText(records.get(position).getRegTime());
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows.
        return records == null ? 0 : records.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        TextView phoneText, timeText;
        LinearLayout lineLayout;

        public MyViewHolder(View view) {
            super(view);
            phoneText = (TextView) view.findViewById(R.id.recom_tv_phone);
            timeText = (TextView) view.findViewById(R.id.recom_tv_time);
            lineLayout = (LinearLayout) view.findViewById(R.id.recom_tv_line);

        }
    }
}
