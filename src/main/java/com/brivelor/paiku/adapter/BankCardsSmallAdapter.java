/*
 * Shows a compact, selectable bank-card list in which the selected card has a visible icon and a
 * tinted background. When the list is null or empty it shows a single add-card row that is built
 * in code. Selection is kept in two places, each bean's select flag and selectedPosition: the
 * constructor, updateCards and selectFirst mark a card, and a tap on a row moves the mark.
 * getItemCount and getItemViewType together decide which rows exist, and onBindViewHolder attaches
 * the handlers that report to the item listener and the add listener.
 */
package com.brivelor.paiku.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brivelor.paiku.R;
import com.brivelor.paiku.baselibrary.util.CommonUtil;
import com.brivelor.paiku.bean.BankCardsBean;
import com.brivelor.paiku.controller.App;
import com.brivelor.paiku.util.ToastUtil;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class BankCardsSmallAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    private Context context;
    private ArrayList<BankCardsBean> cards;
    private OnItemClickListener itemClickListener;
    private OnAddClickListener  addClickListener;
    /**
     * -1 means no card is selected, as when the constructor receives a null or empty list.
     */
    private int selectedPosition = -1;//当前选中的条目


    public BankCardsSmallAdapter(Context context, ArrayList<BankCardsBean> cards) {
        this.context = context;
        this.cards = cards;
        // With a non-empty list the first card starts selected, so the bean flag and
        // selectedPosition agree from the start.
        if (cards != null && cards.size() > 0) {
            this.selectedPosition = 0;
            this.cards.get(selectedPosition).setSelect(true);
        }
    }

    /**
     * selectedPosition must be a valid index into the new list, because its bean is flagged
     * directly; flags already set on other beans are left as they are, and no notify call is made.
     */
    public void updateCards(ArrayList<BankCardsBean> cards, int selectedPosition) {
        this.cards = cards;
        this.selectedPosition = selectedPosition;
        this.cards.get(this.selectedPosition).setSelect(true);
    }

    /**
     * 默认选中第一条
     */
    public void selectFirst() {
        // Requires a non-empty list, because the first bean is flagged directly.
        this.selectedPosition = 0;
        this.cards.get(selectedPosition).setSelect(true);
    }

    public enum ITEM_TYPE {
        ITEM1,//item1是银行卡条目
        ITEM2//这个是添加银行卡条目
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_bank_card_small, parent, false);
        RecyclerView.ViewHolder holder = null;
        if (viewType == ITEM_TYPE.ITEM1.ordinal()) {
            holder = new MyViewHolder(view);
        } else {
            // The add row has no layout file: a horizontal LinearLayout holding one TextView, with
            // its height taken from CommonUtil.dp2px(44) and its left indent from dp2px(55).
            LinearLayout layout = new LinearLayout(context);
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, CommonUtil.dp2px(44));
            layout.setLayoutParams(params);
            layout.setOrientation(LinearLayout.HORIZONTAL);
            layout.setGravity(Gravity.CENTER_VERTICAL);
            TextView textView = new TextView(context);
            textView.setTextSize(12);
            textView.setTextColor(ContextCompat.getColor(context, R.color.text_gray_order));
            textView.setText("+ 添加更多银行卡");
            textView.setPadding(CommonUtil.dp2px(55), 0, 0, 0);
            layout.addView(textView);
            holder = new LastItemViewHolder(layout);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof MyViewHolder) {
            MyViewHolder holder1= (MyViewHolder) holder;
            String cardCode = cards.get(position).getCardCode();
            StringBuffer buffer = new StringBuffer();
            // Every character except the last four becomes "*": "6222021234" is shown as
            // "******1234", and a code of four or fewer characters is shown unmasked.
            for (int i = 0; i < cardCode.length(); i++) {
                if (i < cardCode.length() - 4) {
                    buffer.append("*");
                } else {
                    buffer.append(cardCode.charAt(i));
                }
            }
            holder1.bankAndNumText.setText(cards.get(position).getBankName() + "（" + buffer + "）");
            // Both branches set the visibility and the background, so a recycled holder never
            // keeps another card's selected look.
            if (cards.get(position).isSelect()) {
                holder1.selectImage.setVisibility(View.VISIBLE);
                holder1.backgroundLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.select_card_bg));
            } else {
                holder1.selectImage.setVisibility(View.GONE);
                holder1.backgroundLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
            }
            Picasso.get()
                    .load(TextUtils.isEmpty(cards.get(position).getMobAddPicUrl()) ? null : cards.get(position).getMobAddPicUrl())
                    .config(Bitmap.Config.RGB_565)
                    .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                    .placeholder(R.mipmap.default_icon)
                    .error(R.mipmap.default_icon)
                    .noFade()
                    .into(holder1.logoImage);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tapped bean is flagged and the previously selected one is unflagged;
                    // selectedPosition moves only when it was already set and differs from this
                    // row. Rows are not rebound here, so the caller has to refresh the list before
                    // the marks change on screen.
                    cards.get(position).setSelect(true);
                    if (selectedPosition != -1 && selectedPosition != position) {
                        cards.get(selectedPosition).setSelect(false);
                        selectedPosition = position;
                    }
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(position);
                    }
                }
            });
        }
        if (holder instanceof LastItemViewHolder) {
            LastItemViewHolder holder2 = (LastItemViewHolder) holder;
            holder2.layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The add callback fires only when cards is non-null and empty; otherwise, a
                    // null list included, a toast says that only one card can be added.
                    if (cards != null && cards.size() < 1) {
                        if (addClickListener != null) {
                            addClickListener.onAddClick();
                        }
                    } else {
                        ToastUtil.showToast(App.getContext(), "只能添加1张银行卡", Toast.LENGTH_SHORT);
                    }
                }
            });
        }
    }

    @Override
    public int getItemViewType(int position) {
        // With a null or empty list dataSize stays 0, so position 0 becomes the add row; with n
        // cards, positions 0 to n-1 are card rows.
        int dataSize = 0;
        if (cards != null && cards.size() != 0) {
            dataSize = cards.size();
        }
        return (position != dataSize) ? ITEM_TYPE.ITEM1.ordinal() : ITEM_TYPE.ITEM2.ordinal();
    }

    @Override
    public int getItemCount() {
        // A null or empty list still yields one row, which is the add row.
        if (cards != null && cards.size() != 0) {
            return cards.size();
        } else {
            return 1;
        }
    }
    public static class MyViewHolder extends RecyclerView.ViewHolder {

        ImageView   logoImage;
        TextView    bankAndNumText;
        ImageView   selectImage;
        RelativeLayout backgroundLayout;

        public MyViewHolder(View view) {
            super(view);
            logoImage = view.findViewById(R.id.card_iv_bank_logo);
            selectImage= view.findViewById(R.id.card_iv_select);
            bankAndNumText= view.findViewById(R.id.card_tv_bank_and_num);
            backgroundLayout= view.findViewById(R.id.item_card_small_rl_bg);
        }
    }

    public static class LastItemViewHolder extends RecyclerView.ViewHolder {
        LinearLayout layout;
        public LastItemViewHolder(View view) {
            super(view);
            // The cast holds because onCreateViewHolder only ever passes the LinearLayout it
            // built.
            layout = (LinearLayout) view;
        }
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
