/*
 * Lists withdrawal records from Consume objects in the same payment-details row as the recharge
 * list. Each bind shows the withdrawal type, the creation time and the amount with a "¥" prefix,
 * then colours the status text by whether it contains "成功". The list is fixed at construction, and
 * a null list shows no rows.
 */
package com.brivelor.paiku.adapter.wallet;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brivelor.paiku.R;
import com.brivelor.paiku.baselibrary.util.CommonUtil;
import com.brivelor.paiku.bean.Consume;

import java.util.List;

public class DetailsTXAdapter extends RecyclerView.Adapter {

    private List<Consume> consumes;
    private Context context;

    public DetailsTXAdapter(Context context, List<Consume> consumes) {
        this.consumes = consumes;
        this.context = context;
    }

    public MyViewHolder createDetailsHolder(ViewGroup parent, int viewType) {
        View detailsItem = LayoutInflater.from(context).inflate(R.layout.item_payment_details, null);
        return new MyViewHolder(detailsItem);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return createDetailsHolder(viewGroup, viewType);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // The cast relies on createDetailsHolder being the only holder source.
        bindItem((MyViewHolder) viewHolder, position);
    }

    @SuppressLint("SetTextI18n")
    public void bindItem(MyViewHolder holder, int position) {
        holder.kindText.setText(consumes.get(position).getWithdrawType());
        holder.dateText.setText(consumes.get(position).getCreateTimeShow());
        // The amount is formatted by CommonUtil.doubleToString after the "¥" sign.
        holder.moneyText.setText("¥" + CommonUtil.doubleToString(consumes.get(position).getActualMoney()));
        // This test matches any status containing "成功", which is wider than the recharge list's
        // "充值成功" test. The status must not be null. Both branches set a colour, so recycled rows
        // start fresh: a match gets mine_bg and anything else gets common_red.
        if (consumes.get(position).getWithdrawStatus().contains("成功")) {
            holder.stateText.setTextColor(ContextCompat.getColor(context, R.color.mine_bg));
        } else {
            holder.stateText.setTextColor(ContextCompat.getColor(context, R.color.common_red));
        }
        holder.stateText.setText(consumes.get(position).getWithdrawStatus());


    }


    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return consumes == null ? 0 : consumes.size();
    }

    /**
     * Keeps the four text views of the shared row, found once per inflated row.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {

        private TextView kindText;
        private TextView dateText;
        private TextView moneyText;
        private TextView stateText;

        public MyViewHolder(View view) {
            super(view);
            kindText = view.findViewById(R.id.item_payment_details_kind);
            dateText = view.findViewById(R.id.item_payment_details_date);
            moneyText = view.findViewById(R.id.item_payment_details_money);
            stateText = view.findViewById(R.id.item_payment_state);
        }
    }
}
