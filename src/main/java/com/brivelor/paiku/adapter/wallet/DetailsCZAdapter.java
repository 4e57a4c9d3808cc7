/*
 * Lists recharge records from Consume objects in the shared payment-details row. Each bind fills
 * in the recharge method, the creation time and the amount with a "¥" prefix, then colours the
 * status text by whether it contains "充值成功". The list is fixed at construction, and a null list
 * shows nothing.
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

public class DetailsCZAdapter extends RecyclerView.Adapter {

    private List<Consume> consumes;
    private Context context;

    public DetailsCZAdapter(Context context, List<Consume> consumes) {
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
        // The cast holds because createDetailsHolder is the only source of holders.
        bindItem((MyViewHolder) viewHolder, position);
    }

   @SuppressLint("SetTextI18n")
   public void bindItem( MyViewHolder holder,  int position){
        holder.kindText.setText(consumes.get(position).getRechargeWay());
        holder.dateText.setText(consumes.get(position).getCreateTimeShow());
        // The amount is formatted by CommonUtil.doubleToString and then prefixed with "¥".
        holder.moneyText.setText("¥"+ CommonUtil.doubleToString(consumes.get(position).getActualMoney()));
        // contains is called on the status, so it must not be null. Both branches set a colour, so
        // a recycled row never keeps the previous row's colour: a status containing "充值成功" gets
        // home_attention_item_text, and any other status gets voucher_used.
        if (consumes.get(position).getPaymentStatus().contains("充值成功")){
            holder.stateText.setTextColor(ContextCompat.getColor(context,R.color.home_attention_item_text));
        }else {
            holder.stateText.setTextColor(ContextCompat.getColor(context,R.color.voucher_used));
        }
       holder.stateText.setText(consumes.get(position).getPaymentStatus());


    }


    @Override
    public int getItemCount() {
        // A null list gives zero rows.
        return consumes == null ? 0 : consumes.size();
    }

    /**
     * Holds the four text views of the payment-details row, looked up once per inflated row.
     */
    class MyViewHolder extends RecyclerView.ViewHolder{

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
