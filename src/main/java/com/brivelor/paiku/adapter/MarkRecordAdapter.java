/*
 * Renders consumption records as a vertical timeline. Each row shows the remark, the creation time
 * and the actual amount prefixed with ¥. The connector lines are toggled by position: only the
 * first row shows the top lines, and only the last row swaps the middle line for a bottom line.
 * The record list is held by reference and is never changed here.
 */
package com.brivelor.paiku.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivelor.paiku.R;
import com.brivelor.paiku.baselibrary.util.CommonUtil;
import com.brivelor.paiku.bean.Consume;

import java.util.List;

/**
 * Describe:我的钱包积分记录
 */
@SuppressLint("SetTextI18n")
public class MarkRecordAdapter extends RecyclerView.Adapter<MarkRecordAdapter.MyViewHolder> {
    private Context context;
    private List<Consume> records;

    public MarkRecordAdapter(Context context, List<Consume> records) {
        this.records = records;
        this.context = context;
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null parent means the layout params of the item's XML root are not
        // applied.
        View v = LayoutInflater.from(context).inflate(R.layout.item_maker_details, null);
        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {

        // Each visibility is set in both directions on every bind, so recycled holders do not keep
        // first-row or last-row styling. With 3 records, position 0 shows the top lines, positions
        // 0 and 1 show the middle line, and position 2 shows the bottom line. A single record
        // shows both the top and bottom lines but no middle line.
        holder.topLines.setVisibility(position == 0? View.VISIBLE : View.GONE);
        if (position == records.size() - 1) {
            holder.middleLine.setVisibility(View.GONE);
            holder.bottomLine.setVisibility(View.VISIBLE);
        } else {
            holder.middleLine.setVisibility(View.VISIBLE);
            holder.bottomLine.setVisibility(View.GONE);
        }

        holder.kindText.setText(records.get(position).getRemark());
        holder.dateText.setText(records.get(position).getCreateTimeShow());
        holder.moneyText.setText("¥" + CommonUtil.doubleToString(records.get(position).getActualMoney()));
        // The state label is hidden on every row.
        holder.stateText.setVisibility(View.GONE);

    }

    @Override
    public int getItemCount() {
        return records == null ? 0 : records.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        //提现/消费
        private TextView kindText;
        //提现/消费时间
        private TextView dateText;
        //消费/提现的钱
        private TextView moneyText;
        //是否提现成功
        private TextView stateText;
        /**
         * Visible only on the first row.
         */
        private LinearLayout topLines;
        //时间轴中间竖线
        private View middleLine;
        /**
         * Visible only on the last row, in place of the middle line.
         */
        private View bottomLine;

        public MyViewHolder(View itemView) {
            super(itemView);
            kindText = itemView.findViewById(R.id.item_payment_details_kind);
            dateText = itemView.findViewById(R.id.item_payment_details_date);
            moneyText = itemView.findViewById(R.id.item_payment_details_money);
            stateText = itemView.findViewById(R.id.item_payment_state);
            topLines = itemView.findViewById(R.id.item_maker_top_lines);
            middleLine = itemView.findViewById(R.id.item_maker_lines);
            bottomLine = itemView.findViewById(R.id.item_maker_bottom_lines);
        }
    }

}
