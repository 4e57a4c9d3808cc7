/*
 * Lists bank cards in a RecyclerView and chooses, for each position, between a card row and an
 * add-card row by comparing the position with the list size. onCreateViewHolder builds a
 * MyViewHolder or a MyAddViewHolder from the view type. onBindViewHolder fills card rows only:
 * bank name, card-type label and background, quick-pay icon, last four digits and bank logo. Taps
 * on card rows go to the listener set by setOnItemClickListener and are ignored when none is set.
 */
package com.brivelor.paiku.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivelor.paiku.R;
import com.brivelor.paiku.baselibrary.util.CheckUtil;
import com.brivelor.paiku.bean.BankCardsBean;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class BankCardsAdapter extends RecyclerView.Adapter {
    private Context     context;
    private ArrayList<BankCardsBean> cards;
    private OnItemClickListener itemClickListener;
    private OnAddClickListener  addClickListener;


    /**
     * Only the ordinals are used, as the int view types: ITEM1 is 0 and ITEM2 is 1.
     */
    public enum ITEM_TYPE {
        ITEM1,//item1是银行卡条目
        ITEM2//这个是添加银行卡条目
    }

    public BankCardsAdapter(Context context, ArrayList<BankCardsBean> cards) {
        this.context = context;
        this.cards = cards;
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView logoImage;
        TextView  nameText;
        TextView  typeText;
        ImageView payTypeImage;
        TextView  numText;
        RelativeLayout backgroundLayout;
        /**
         * The layout's own background, saved when the holder is created so that a recycled holder
         * that was given the credit-card image can be switched back.
         */
        Drawable defaultBackground;

        public MyViewHolder(View view) {
            super(view);
            logoImage = view.findViewById(R.id.item_card_logo);
            nameText = view.findViewById(R.id.item_card_name);
            typeText = view.findViewById(R.id.item_card_type);
            payTypeImage = view.findViewById(R.id.item_card_pay_type);
            numText = view.findViewById(R.id.item_card_num);
            backgroundLayout = view.findViewById(R.id.item_card_bg);
            defaultBackground = backgroundLayout.getBackground();
        }
    }

    public static class MyAddViewHolder extends RecyclerView.ViewHolder {
        Button addButton;

        public MyAddViewHolder(View view) {
            super(view);
            addButton= view.findViewById(R.id.bank_card_btn_add);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null root drops the layout params of the item's root, so RecyclerView
        // applies its default ones to the row.
        View view = View.inflate(context, R.layout.item_bank_cards, null);
        RecyclerView.ViewHolder holder = null;
        if (viewType ==ITEM_TYPE.ITEM1.ordinal()) {
            holder = new MyViewHolder(view);
        } else {
            holder = new MyAddViewHolder(View.inflate(context, R.layout.item_bank_cards_add, null));
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Add rows have no data to bind, so only card rows are filled.
        if (holder instanceof MyViewHolder) {
            MyViewHolder holder1=(MyViewHolder)holder;
            holder1.nameText.setText(cards.get(position).getBankName());

            //设置信用卡样式
            if ("CC".equals(cards.get(position).getCardType())) {
                holder1.typeText.setText("信用卡");
                holder1.backgroundLayout.setBackgroundResource(R.mipmap.card_credit);
            } else {
                holder1.typeText.setText("储蓄卡");
                holder1.backgroundLayout.setBackgroundDrawable(holder1.defaultBackground);
            }

            // Only the exact value "N" hides the quick-pay icon; null or any other value shows it.
            if ("N".equals(cards.get(position).getIsFast())) {
                holder1.payTypeImage.setVisibility(View.GONE);
            } else {
                holder1.payTypeImage.setVisibility(View.VISIBLE);
            }

            final String cardCode = cards.get(position).getCardCode();//得到卡号，设置后四位
            // The card code needs at least four characters, or substring throws; for
            // "6222021234567890" the shown digits are "7890".
            final String lastFour = cardCode.substring(cardCode.length() - 4, cardCode.length());
            holder1.numText.setText("       " + lastFour);
            if (!CheckUtil.isEmpty(cards.get(position).getMobAddPicUrl())) {
                Picasso.get()
                        .load(cards.get(position).getMobAddPicUrl())
                        .config(Bitmap.Config.RGB_565)
                        .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                        .placeholder(R.mipmap.default_icon).error(R.mipmap.default_icon).noFade()
                        .into(holder1.logoImage);
            } else {
                // Cancelling keeps a load still pending for the holder's previous card from
                // replacing the default logo.
                Picasso.get().cancelRequest(holder1.logoImage);
                holder1.logoImage.setImageResource(R.mipmap.default_icon);
            }
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(position);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // cards must not be null when the RecyclerView asks for the count.
        return cards.size();
    }


    @Override
    public int getItemViewType(int position) {
        // A position equal to cards.size() maps to the add row and any other position to a card
        // row; with three cards, positions 0 to 2 are card rows.
        return (position != cards.size()) ? ITEM_TYPE.ITEM1.ordinal() : ITEM_TYPE.ITEM2.ordinal();
    }

    public void setOnAddClickListener(OnAddClickListener addClickListener) {
        this.addClickListener = addClickListener;
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public interface OnAddClickListener {
        public void onAddClick();
    }

    public interface OnItemClickListener {
        public void onItemClick(int position);
    }

}
