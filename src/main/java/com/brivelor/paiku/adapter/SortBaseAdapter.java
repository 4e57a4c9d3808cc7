/*
 * Binds a list of AuctionGoodsChildren into RecyclerView rows using one of two item layouts,
 * chosen once from the constructor's type: 12 or 15 give the luxury layout and any other value
 * gives the plain lot layout. onCreateViewHolder picks the holder class from that type, and
 * onBindViewHolder tells the two apart by the holder's class, so both follow the same type rule.
 * Each bind fills the text, toggles views and loads the thumbnail through Picasso. It also
 * attaches a click that reports the bound position to the listener from setOnItemClickListener,
 * which has to be set before a row is tapped.
 */
package com.brivelor.paiku.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivelor.paiku.R;
import com.brivelor.paiku.baselibrary.util.CheckUtil;
import com.brivelor.paiku.baselibrary.util.CommonUtil;
import com.brivelor.paiku.baselibrary.util.StringUtils;
import com.brivelor.paiku.bean.AuctionGoodsChildren;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;

import java.util.List;

public class SortBaseAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<AuctionGoodsChildren> goodsList;
    /**
     * Row style selector fixed at construction and read by both onCreateViewHolder and
     * onBindViewHolder; in the plain layout, 20 also switches the title from the goods name to the
     * auction name.
     */
    private int layoutType = 0;
    SortBaseAdapter.onItemClickListener itemClickListener;
    onItemLongClickListener longClickListener;
    /**
     * Receives the adapter position of the tapped row, not an item id, despite the parameter name.
     */
    public interface onItemClickListener {
        void onItemClick(int id);
    }
    public interface onItemLongClickListener {
        void onItemLongClick(int id);
    }

    public SortBaseAdapter(Context context, List<AuctionGoodsChildren> list, int type) {
        this.context = context;
        this.goodsList = list;
        this.layoutType = type;
    }
    public void setOnItemClickListener(SortBaseAdapter.onItemClickListener listener) {
        this.itemClickListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        // getItemViewType is not overridden, so every row has the same view type and this choice
        // depends only on layoutType; all rows of one adapter share one holder class.
        if (layoutType == 12 || layoutType == 15) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_goods_luxury_white, null);
            holder = new MyLuxuryViewHolder(view);
        }else {
            View view = LayoutInflater.from(context).inflate(R.layout.item_white, null);
            holder = new MyViewHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int postion) {

        // The class check mirrors the layoutType choice made in onCreateViewHolder.
        if(viewHolder instanceof MyLuxuryViewHolder){
            MyLuxuryViewHolder holder = (MyLuxuryViewHolder) viewHolder;
            holder.brandText.setText(goodsList.get(postion).getGoodsBrand());
            // Goods count as discounted only when getIsDisCount is exactly "Y". Visibility is set
            // in both branches because recycled holders keep whatever the previous item left.
            if (!CheckUtil.isEmpty(goodsList.get(postion).getIsDisCount()) && "Y".equals(goodsList.get(postion).getIsDisCount())) {
                holder.offLayout.setVisibility(View.VISIBLE);
                holder.nameText.setVisibility(View.GONE);
                holder.oldPriceText.setVisibility(View.VISIBLE);
                holder.oldPriceText.setText(goodsList.get(postion).getPriceUnit() + CommonUtil.doubleToString(goodsList.get(postion).getPrimaryPrice()));
                holder.oldPriceText.getPaint().setAntiAlias(true);
                // setFlags replaces all of the paint's flags, so strike-through and anti-aliasing
                // are set together here.
                holder.oldPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                // The discount value gets the 折 suffix, so a discount of 8.5 shows as "8.5折".
                holder.startOffText.setText(goodsList.get(postion).getPriceDiscount() + "折");
                holder.offPriceStartText.setText(goodsList.get(postion).getGoodsName());
            } else {
                holder.offLayout.setVisibility(View.GONE);
                holder.oldPriceText.setVisibility(View.GONE);
                holder.nameText.setVisibility(View.VISIBLE);
                holder.nameText.setText(goodsList.get(postion).getGoodsName());
            }
            holder.priceText.setText(goodsList.get(postion).getPriceUnit() + CommonUtil.doubleToString(goodsList.get(postion).getPrice()));
            if (!CheckUtil.isEmpty(goodsList.get(postion).getThumbnailUrl())) {
                // Loads with RGB_565 and skips Picasso's memory cache for both reads and writes,
                // showing default_icon while loading and on error.
                Picasso.get().load(goodsList.get(postion).getThumbnailUrl()).config(Bitmap.Config.RGB_565)
                        .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE).placeholder(R.mipmap.default_icon).error(R.mipmap.default_icon).noFade().into(holder.imageView);
            } else {
                // Cancelling first stops a load started for the holder's previous item from
                // replacing the default icon after it is set.
                Picasso.get().cancelRequest(holder.imageView);
                holder.imageView.setImageResource(R.mipmap.default_icon);
            }
        }else {
            MyViewHolder holder = (MyViewHolder) viewHolder;


            if (layoutType == 20) {
                // Title format is "Lot " + lot number + ":" + name, so lot 12 reads "Lot 12:"
                // followed by the auction name here or the goods name below.
                holder.nameText.setText("Lot " + goodsList.get(postion).getLotNum() + ":" + goodsList.get(postion).getAuctionName());
            } else {
                holder.nameText.setText("Lot " + goodsList.get(postion).getLotNum() + ":" + goodsList.get(postion).getGoodsName());
            }
            // The views this layout fills are made visible again and the unused ones hidden, so
            // recycled rows start from a known state.
            holder.timeText.setVisibility(View.VISIBLE);
            holder.startText.setVisibility(View.VISIBLE);
            holder.priceText.setVisibility(View.VISIBLE);
            holder.priceStartText.setVisibility(View.GONE);
            holder.offLayout.setVisibility(View.GONE);
            holder.brandText.setVisibility(View.GONE);
            holder.timeText.setText(goodsList.get(postion).getStartTimeStr());
            // The int cast drops the fraction, so a start price of 1999.9 shows as 1999 after the
            // unit returned by changeRmbUnit.
            holder.priceText.setText(StringUtils.changeRmbUnit(goodsList.get(postion).getPriceUnit()) + (int) goodsList.get(postion).getStartPrice());
            if (!CheckUtil.isEmpty(goodsList.get(postion).getThumbnailUrl())) {
                // The thumbnail URL goes through StringUtils.getImageUrl with a fixed suffix
                // before loading; the cache and placeholder settings match the luxury branch.
                Picasso.get().load(StringUtils.getImageUrl(goodsList.get(postion).getThumbnailUrl(), "?imageMogr2/thumbnail/!660/format/jpg")).config(Bitmap.Config.RGB_565)
                        .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE).placeholder(R.mipmap.default_icon).error(R.mipmap.default_icon).noFade().into(holder.imageView);
            } else {
                Picasso.get().cancelRequest(holder.imageView);
                holder.imageView.setImageResource(R.mipmap.default_icon);
            }
        }
        // postion is captured at bind time, so a tap reports the position the row had when it was
        // last bound.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemClickListener.onItemClick(postion);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return goodsList == null ? 0 : goodsList.size();
    }

    /**
     * Looks up the item_white views once per inflated row, so binds avoid repeated findViewById.
     */
    static class MyViewHolder extends RecyclerView.ViewHolder {
        TextView nameText, priceText, timeText ,startText, priceStartText, startOffText, offPriceStartText,brandText;
        ImageView imageView;
        RelativeLayout offLayout;

        public MyViewHolder(View view) {
            super(view);
            nameText = (TextView) view.findViewById(R.id.item_tv_name);
            priceText = (TextView) view.findViewById(R.id.item_tv_price);
            timeText = (TextView) view.findViewById(R.id.item_tv_time);
            imageView = (ImageView) view.findViewById(R.id.item_iv_img);
            startText = (TextView) view.findViewById(R.id.item_tv_start);
            priceStartText = (TextView) view.findViewById(R.id.item_tv_price_start);
            startOffText = (TextView) view.findViewById(R.id.item_tv_start_off);
            offLayout = (RelativeLayout) view.findViewById(R.id.item_rl_off);
            offPriceStartText = (TextView) view.findViewById(R.id.item_tv_off_price_start);
            brandText = (TextView) view.findViewById(R.id.item_tv_brand);
        }
    }


    /**
     * Looks up the item_goods_luxury_white views once per inflated row; oldPriceText is shown only
     * for discounted goods.
     */
    static class MyLuxuryViewHolder extends RecyclerView.ViewHolder {
        TextView nameText, priceText, startOffText, offPriceStartText,brandText,oldPriceText;
        ImageView imageView;
        RelativeLayout offLayout;

        public MyLuxuryViewHolder(View view) {
            super(view);
            nameText = (TextView) view.findViewById(R.id.item_goods_tv_name);
            priceText = (TextView) view.findViewById(R.id.item_goods_tv_price);
            imageView = (ImageView) view.findViewById(R.id.item_goods_iv_img);
            offLayout = (RelativeLayout) view.findViewById(R.id.item_goods_rl_off);
            offPriceStartText = (TextView) view.findViewById(R.id.item_goods_tv_off_price_start);
            startOffText = (TextView) view.findViewById(R.id.item_goods_tv_start_off);
            brandText = (TextView) view.findViewById(R.id.item_goods_tv_brand);
            oldPriceText = (TextView) view.findViewById(R.id.item_goods_tv_old_price);
        }
    }
}
