/*
 * Fills a horizontal row of product cards plus one trailing "more" cell, which is why getItemCount
 * reports one more than the list size. The int type picks colours, which name and price fields to
 * show, whether a start label appears, and which activity a tap opens. The product list is kept by
 * reference, so the caller's list is cleared and refilled by setItems. setGoodsId must be called
 * before the "more" cell is tapped, because that id is sent to the similar-goods screen.
 */
package com.brivelor.paiku.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.text.TextPaint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivelor.paiku.R;
import com.brivelor.paiku.activity.FantasyGoodsActivity;
import com.brivelor.paiku.activity.GoodsDetailsActivity;
import com.brivelor.paiku.activity.MoreGoodsActivity;
import com.brivelor.paiku.baselibrary.util.CheckUtil;
import com.brivelor.paiku.baselibrary.util.StringUtils;
import com.brivelor.paiku.bean.HomeDataBean;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;

import java.util.List;

public class GoodsLikeAdapter extends RecyclerView.Adapter {
    /**
     * 0 and 1 choose the card layout. 12, 15 and 1 also hide the start label, and every value
     * other than 0 styles the "more" cell and its click like type 1.
     */
    private int type;
    private List<HomeDataBean> items;
    private Context context;
    private String goodsId;
    onItemClickListener clickListener;
    onItemLongClickListener longClickListener;

    public GoodsLikeAdapter(Context context, List<HomeDataBean> items, int type) {
        this.context = context;
        // Not copied: the caller's list object is what setItems later clears and fills.
        this.items = items;
        this.type = type;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }


    public void setClickListener(onItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * A null or empty list is ignored, so the current cards and the "more" cell stay as they are.
     */
    public void setItems(List<HomeDataBean> list) {
        if (!CheckUtil.isEmpty(list)) {
            if (!CheckUtil.isEmpty(items)) {
                items.clear();
            }
            items.addAll(list);
            this.notifyDataSetChanged();
        }
    }

    public MyViewHolder createItemHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_goods_white, null);
        return new MyViewHolder(view);
    }


    /**
     * The "more" cell colours are reset on every bind, because any holder may be recycled into the
     * trailing cell.
     */
    public void bindItem(MyViewHolder holder, final int position) {
        if (type == 0) {
            holder.moreText.setTextColor(context.getResources().getColor(R.color.common_style_color));
            holder.moreIcon.setImageResource(R.mipmap.home_more_text_ic);
        } else {
            holder.moreText.setTextColor(context.getResources().getColor(R.color.main_home_shop));
            holder.moreIcon.setImageResource(R.mipmap.fantasy_home_more_text_ic);
        }
        // The last position, equal to the list size, is the "more" cell. For example, three
        // products give positions 0 to 2 as cards and position 3 as "more".
        if (position == items.size()) {
            holder.moreLayout.setVisibility(View.VISIBLE);
            holder.showLayout.setVisibility(View.GONE);
        } else {
            HomeDataBean bean = items.get(position);
            holder.moreLayout.setVisibility(View.GONE);
            holder.showLayout.setVisibility(View.VISIBLE);
            if (type == 0) {
                holder.goodsLayout.setVisibility(View.VISIBLE);
                holder.fantasyPrice.setVisibility(View.GONE);
                holder.name.setText(bean.getEngName());
                // The cast to int drops any fractional part of the start price before the price
                // unit is prefixed.
                holder.price.setText(bean.getPriceUnit() + (int) bean.getStartPrice());
            } else if (type == 1) {
                holder.goodsLayout.setVisibility(View.GONE);
                holder.fantasyPrice.setVisibility(View.VISIBLE);
                holder.name.setText(bean.getGoodsName());
                holder.fantasyPrice.setText(bean.getPriceUnit() + bean.getPrice());
            }
            // The start label is hidden for types 12, 15 and 1 and shown for every other type,
            // including 0.
            if (type == 12 || type == 15 || type == 1) {
                holder.startLabel.setVisibility(View.GONE);
            } else {
                holder.startLabel.setVisibility(View.VISIBLE);
            }
            if (!CheckUtil.isEmpty(bean.getThumbnailUrl())) {
                // RGB_565 halves bitmap memory compared with four bytes per pixel. NO_CACHE and
                // NO_STORE keep these thumbnails out of Picasso's memory cache.
                Picasso.get().load(StringUtils.getImageUrl(bean.getThumbnailUrl(), "?imageMogr2/thumbnail/!592")).config(Bitmap.Config.RGB_565).memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                        .placeholder(R.mipmap.default_icon)
                        .error(R.mipmap.default_icon)
                        .noFade()
                        .into(holder.image);
            } else {
                // Cancels a pending load from the holder's previous position before showing the
                // default icon.
                Picasso.get().cancelRequest(holder.image);
                holder.image.setImageResource(R.mipmap.default_icon);
            }
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent;
                // Re-checks the position when tapped, against the current list size. The trailing
                // cell opens the similar-goods list with the goods id, and its activity type
                // depends on whether type is 0.
                if (position == items.size()) {
                    intent = new Intent(context, MoreGoodsActivity.class);
                    intent.putExtra("title_name", "相似商品");
                    intent.putExtra("goods_id", goodsId);
                    if (type == 0) {
                        intent.putExtra("activity_type", "similarGoodsUserId");
                    } else {
                        intent.putExtra("activity_type", "fantasyGoods");
                    }
                } else {
                    if (type == 0) {
                        intent = new Intent(context, GoodsDetailsActivity.class);
                    } else {
                        intent = new Intent(context, FantasyGoodsActivity.class);
                    }
                    // The item is read from the list at tap time, not when the card was bound.
                    intent.putExtra("productId", items.get(position).getId());
                }
                context.startActivity(intent);
            }
        });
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
        // Adds one slot for the "more" cell. A null list gives zero, but an empty list still gives
        // one, which shows only the "more" cell.
        return items == null ? 0 : items.size() + 1;
    }

    public interface onItemClickListener {
        void onItemClick(int position);
    }

    public interface onItemLongClickListener {
        void onItemLongClick(int position);
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView image;
        TextView name, price, startLabel, fantasyPrice;
        private RelativeLayout goodsLayout;
        private LinearLayout moreLayout, showLayout;
        TextView moreText;
        ImageView moreIcon;

        public MyViewHolder(View view) {
            super(view);
            name = (TextView) view.findViewById(R.id.item_goods_tv_name);
            price = (TextView) view.findViewById(R.id.item_goods_tv_price);
            image = (ImageView) view.findViewById(R.id.item_goods_iv_img);
            startLabel = (TextView) view.findViewById(R.id.item_goods_tv_start);
            fantasyPrice = (TextView) view.findViewById(R.id.item_goods_tv_fantasy_price);
            goodsLayout = (RelativeLayout) view.findViewById(R.id.item_goods);
            showLayout = (LinearLayout) view.findViewById(R.id.item_goods_show);
            moreLayout = (LinearLayout) view.findViewById(R.id.item_goods_more);
            moreText = (TextView) view.findViewById(R.id.item_goods_more_tv);
            moreIcon = (ImageView) view.findViewById(R.id.item_goods_more_iv);
            makeBold(price);
            makeBold(startLabel);
            makeBold(fantasyPrice);
        }

        private void makeBold(TextView textView) {
            TextPaint paint = textView.getPaint();
            paint.setFakeBoldText(true);
        }
    }
}
