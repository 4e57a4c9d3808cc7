/*
 * Shows a user's vouchers as cards whose look depends on each voucher's status code and on the
 * usage type given at construction. bindVoucher first picks the background, colours and visible
 * controls from the status, then fills the text according to the usage type, and finally wires the
 * select button and the used-record area to the click listener. The click listener receives the
 * row position together with 0 for the select button or 1 for the used-record area. MyViewHolder
 * looks up the card's views once per inflated row.
 */
package com.brivelor.paiku.adapter.voucher;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivelor.paiku.R;
import com.brivelor.paiku.baselibrary.util.CommonUtil;
import com.brivelor.paiku.bean.Voucher;

import java.util.List;

public class VoucherAdapter extends RecyclerView.Adapter {

    private List<Voucher> vouchers;
    private Context context;
    /**
     * Both click handlers call this without a null check, so it must be set through
     * setOnItemClickListener before any row can be tapped.
     */
    OnVoucherItemClickListener itemClickListener;
    OnVoucherItemLongClickListener itemLongClickListener;
    //01为代金券可以进行选择使用
    private String usageType;

    public interface OnVoucherItemClickListener {
        // type:代表 选中使用还是 已使用 ，0：选择使用 1：已使用
        void onItemClick(int postion, int type);
    }

    public interface OnVoucherItemLongClickListener {
        void onItemLongClick(int position);
    }


    public VoucherAdapter(Context context, List<Voucher> vouchers, String usageType) {
        this.vouchers = vouchers;
        this.context = context;
        // bindVoucher calls equals on this value, so it must not be null.
        this.usageType = usageType;
    }

    public void setOnItemClickListener(OnVoucherItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }


    public MyViewHolder createVoucherHolder(ViewGroup parent, int viewType) {
        View voucherItem = LayoutInflater.from(context).inflate(R.layout.item_voucher, null);
        return new MyViewHolder(voucherItem);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createVoucherHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindVoucher((MyViewHolder) holder, position);

    }

    @Override
    public int getItemCount() {
        return vouchers == null ? 0 : vouchers.size();
    }

    public void bindVoucher(final MyViewHolder holder, final int position) {

        // Statuses 1 and 2 share the unused styling and show the select button. Every other value
        // takes the else branch, where the select button is hidden.
        if (vouchers.get(position).getVoucherStatus() == 1 || vouchers.get(position).getVoucherStatus() == 2) {
            // 未使用
            holder.backgroundLayout.setBackgroundResource(R.mipmap.voucher_unused);
            holder.priceText.setTextColor(ContextCompat.getColor(context, R.color.voucher_used));
            holder.unitText.setTextColor(ContextCompat.getColor(context, R.color.voucher_used));
            holder.textTwo.setTextColor(ContextCompat.getColor(context, R.color.mine_black));
            holder.dateText.setTextColor(ContextCompat.getColor(context, R.color.text_gray_order));
            holder.textOne.setTextColor(ContextCompat.getColor(context, R.color.text_gray_order));
            holder.selectImage.setVisibility(View.GONE);
            holder.selectButton.setVisibility(View.VISIBLE);
            holder.usedLayout.setVisibility(View.GONE);
        } else {
            // 已使用 已过期 过期为4
            holder.backgroundLayout.setBackgroundResource(R.mipmap.voucher_used_new);
            holder.priceText.setTextColor(ContextCompat.getColor(context, R.color.voucher_used_red));
            holder.unitText.setTextColor(ContextCompat.getColor(context, R.color.voucher_used_red));
            holder.textTwo.setTextColor(ContextCompat.getColor(context, R.color.voucher_used_price));
            holder.dateText.setTextColor(ContextCompat.getColor(context, R.color.voucher_used_context));
            holder.textOne.setTextColor(ContextCompat.getColor(context, R.color.voucher_used_context));
            holder.selectImage.setVisibility(View.GONE);
            holder.selectButton.setVisibility(View.GONE);
            // Status 3 shows the used-record area unless the voucher's range is 2. Status 4 then
            // replaces the background set a few lines above with the expired image and hides that
            // area.
            if (vouchers.get(position).getVoucherStatus() == 3 && vouchers.get(position).getVoucherRange() != 2)
                holder.usedLayout.setVisibility(View.VISIBLE);
            else
                holder.usedLayout.setVisibility(View.GONE);
            if (vouchers.get(position).getVoucherStatus() == 4) {
                holder.backgroundLayout.setBackgroundResource(R.mipmap.voucher_used_expired);
                holder.usedLayout.setVisibility(View.GONE);
            }

        }

        // For usage type "01", the second line shows the voucher's rule when its range is 2, and
        // otherwise a minimum-spend text built from getMinPrice; the first line shows the scope.
        // Any other usage type shows fixed texts and hides the select button even for unused
        // vouchers, which overrides the status branch above.
        if (usageType.equals("01")) {
            holder.textTwo.setVisibility(View.VISIBLE);
            holder.textTwo.setText(vouchers.get(position).getVoucherRange() == 2 ? vouchers.get(position).getRule() : "满" + CommonUtil.doubleToString(vouchers.get(position).getMinPrice()) + "元可用");
            holder.dateText.setText("有效期：" + vouchers.get(position).getStartTimeShow() + " 至 " + vouchers.get(position).getEndTimeShow());
            holder.textOne.setText(vouchers.get(position).getScope());
        } else {
            holder.dateText.setText("有效期：" + vouchers.get(position).getStartTimeShow() + " 至 " + vouchers.get(position).getEndTimeShow());
            holder.textTwo.setText("每张券最多可拍3件拍品");
            holder.textOne.setText("仅限拍卖使用");
            holder.selectButton.setVisibility(View.GONE);
        }

        // The int cast drops the fraction, so an amount of 49.9 shows as "49". The empty-string
        // prefix turns the int into text for setText.
        holder.priceText.setText("" + (int) vouchers.get(position).getActualMoney());


        // The listeners are replaced on every bind, and each captures the position passed to that
        // bind.
        holder.selectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemClickListener.onItemClick(position, 0);
            }
        });

        holder.usedLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemClickListener.onItemClick(position, 1);
            }
        });
    }

    /**
     * Keeps references to the card's views, found once when the row is inflated, so that each bind
     * only updates them.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {

        private TextView priceText;
        private TextView textOne;
        private TextView dateText;
        private RelativeLayout backgroundLayout;
        private TextView textTwo;
        private TextView unitText;
        private TextView extraText;
        private Button selectButton;
        private ImageView selectImage;
        private RelativeLayout usedLayout;


        public MyViewHolder(View view) {
            super(view);
            priceText = view.findViewById(R.id.voucher_unused_tv_price);
            textOne = view.findViewById(R.id.voucher_unused_tv_text_one);
            dateText = view.findViewById(R.id.voucher_unused_tv_text_date);
            backgroundLayout = view.findViewById(R.id.voucher_unused_rl);
            textTwo = view.findViewById(R.id.voucher_unused_tv_text_two);
            unitText = view.findViewById(R.id.voucher_tv_unit);
            selectButton = view.findViewById(R.id.voucher_iv_select);
            selectImage = view.findViewById(R.id.voucher_iv_select_img);
            usedLayout = view.findViewById(R.id.voucher_used_recording);
        }
    }
}
