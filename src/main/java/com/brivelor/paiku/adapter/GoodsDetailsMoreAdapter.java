/*
 * Fills a grid of goods cards from a list of HomeDataBean, in one of two display modes picked by
 * the type given at construction. In type 0 a card shows an English name, a start time and a
 * whole-number start price. In any other type it shows goods name, shop name and price. setItems
 * replaces the contents, setCollectionListener must be called before a collection icon is tapped,
 * and tapping a card opens a detail activity chosen by type.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivelor.paiku.R;
import com.brivelor.paiku.activity.FantasyGoodsActivity;
import com.brivelor.paiku.activity.GoodsDetailsActivity;
import com.brivelor.paiku.baselibrary.util.CheckUtil;
import com.brivelor.paiku.baselibrary.util.StringUtils;
import com.brivelor.paiku.bean.HomeDataBean;
import com.brivelor.paiku.controller.App;
import com.brivelor.paiku.listener.OnGoodsCollectionListen;
import com.brivelor.paiku.view.CustomRoundAngleImageView;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class GoodsDetailsMoreAdapter extends RecyclerView.Adapter {
    private List<HomeDataBean> items;
    private Context context;
    private OnGoodsCollectionListen collectionListener;
    /**
     * Only 0 and 1 are meaningful. bindItem treats every non-zero value like 1, and the click
     * handler opens the fantasy screen only for exactly 1.
     */
    private int type;   //0-竞拍，1-幻想

    public GoodsDetailsMoreAdapter(Context context, int type) {
        this.context = context;
        this.type = type;
        items = new ArrayList<>();
    }

    /**
     * An empty or null input is ignored, so the previous cards stay on screen. Otherwise the
     * contents are replaced, not appended.
     */
    public void setItems(List<HomeDataBean> list) {
        if (!CheckUtil.isEmpty(list)) {
            if (!CheckUtil.isEmpty(items)) {
                items.clear();
            }
            items.addAll(list);
            notifyDataSetChanged();
        }
    }

    public void setCollectionListener(OnGoodsCollectionListen collectionListener) {
        this.collectionListener = collectionListener;
    }

    public MyViewHolder createItemHolder(ViewGroup parent, int viewType) {
        // Inflated with the application context and without a parent view.
        View view = LayoutInflater.from(App.getAppContext()).inflate(R.layout.item_goods_details_more, null);
        return new MyViewHolder(view);
    }

    public void bindItem(final MyViewHolder holder, final int position) {
        final HomeDataBean bean = items.get(position);
        if (type == 0) {
            holder.goodsLayout.setVisibility(View.VISIBLE);
            holder.fantasyPrice.setVisibility(View.GONE);
            holder.name.setText(bean.getEngName());
            holder.time.setText(bean.getStartTimeStr());
            // The cast to int drops any fractional part of the start price before the price unit
            // is prefixed.
            holder.price.setText(bean.getPriceUnit() + (int) bean.getStartPrice());
        } else {
            holder.goodsLayout.setVisibility(View.GONE);
            holder.fantasyPrice.setVisibility(View.VISIBLE);
            holder.name.setText(bean.getGoodsName());
            holder.time.setText(bean.getShopName());
            holder.fantasyPrice.setText(bean.getPriceUnit() + bean.getPrice());
        }
        if (!CheckUtil.isEmpty(bean.getThumbnailUrl())) {
            // The thumbnail parameter is passed to StringUtils.getImageUrl. RGB_565 uses two bytes
            // per pixel instead of four. NO_CACHE and NO_STORE make Picasso skip its memory cache
            // both when reading and when writing.
            Picasso.get().load(StringUtils.getImageUrl(bean.getThumbnailUrl(), "?imageMogr2/thumbnail/!676")).config(Bitmap.Config.RGB_565).memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                    .placeholder(R.mipmap.default_icon)
                    .error(R.mipmap.default_icon)
                    .noFade()
                    .into(holder.image);
        } else {
            // Cancels any load still pending for a recycled view, so an older image cannot replace
            // the default icon once it arrives.
            Picasso.get().cancelRequest(holder.image);
            holder.image.setImageResource(R.mipmap.default_icon);
        }
        // The filled icon is shown only for the exact value "Y". Null or any other value shows the
        // empty icon.
        if ("Y".equals(bean.getIsCol())) {
            holder.collectionIcon.setImageResource(R.mipmap.home_collection_true);
        } else {
            holder.collectionIcon.setImageResource(R.mipmap.home_collection_false);
        }
        holder.collectionIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the bean, the icon view and the display type, so the listener can update
                // the icon itself.
                collectionListener.onCollectionClick(bean, holder.collectionIcon, type);
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent;
                // Type 1 opens the fantasy goods screen, and every other type opens the standard
                // goods details screen. Both receive the bean id as "productId".
                if (type == 1) {
                    intent = new Intent(context, FantasyGoodsActivity.class);
                } else {
                    intent = new Intent(context, GoodsDetailsActivity.class);
                }
                intent.putExtra("productId", bean.getId());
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
        // Stays safe even if items were emptied, since CheckUtil gives zero before size is read.
        return CheckUtil.isEmpty(items) ? 0 : items.size();
    }

    static class MyViewHolder extends RecyclerView.ViewHolder {
        private CustomRoundAngleImageView image;
        private ImageView collectionIcon;
        private TextView priceTitle, price, name, time, fantasyPrice;
        private RelativeLayout goodsLayout;

        public MyViewHolder(View view) {
            super(view);
            image = (CustomRoundAngleImageView) view.findViewById(R.id.item_goods_detail_more_iv);
            collectionIcon = (ImageView) view.findViewById(R.id.item_goods_detail_more_collection);
            priceTitle = (TextView) view.findViewById(R.id.item_goods_detail_more_price_title);
            price = (TextView) view.findViewById(R.id.item_goods_detail_more_price);
            name = (TextView) view.findViewById(R.id.item_goods_detail_more_name);
            time = (TextView) view.findViewById(R.id.item_goods_detail_more_time);
            fantasyPrice = (TextView) view.findViewById(R.id.item_goods_detail_more_fantasy_price);
            goodsLayout = (RelativeLayout) view.findViewById(R.id.item_goods_detail_more_goods);
            makeBold(priceTitle);
            makeBold(price);
            makeBold(fantasyPrice);
        }

        /**
         * Thickens the glyphs by setting fake bold on the view's own paint. The typeface stays
         * unchanged.
         */
        private void makeBold(TextView textView) {
            TextPaint paint = textView.getPaint();
            paint.setFakeBoldText(true);
        }
    }
}
