/*
 * Feeds a RecyclerView with HomeDataBean entries, each shown as one thumbnail that opens a product
 * screen when tapped. Callers fill the list with clearItems and addItems, and only addItems calls
 * notifyDataSetChanged, so a clear needs a following add to refresh the view. The adapter
 * callbacks hand off to createItemHolder and bindItem. The mode field is read when a row is
 * clicked, not when it is bound, so changing it affects rows already on screen.
 */
package com.brivelor.paiku.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.brivelor.paiku.R;
import com.brivelor.paiku.activity.FantasyGoodsActivity;
import com.brivelor.paiku.activity.GoodsDetailsActivity;
import com.brivelor.paiku.baselibrary.util.CheckUtil;
import com.brivelor.paiku.baselibrary.util.StringUtils;
import com.brivelor.paiku.bean.HomeDataBean;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class ItemAuctionShopAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<HomeDataBean> items;
    private int mode; // 1为商品详情 其他为幻想商品

    public ItemAuctionShopAdapter(Context context) {
        this.context = context;
        items = new ArrayList<>();
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void clearItems() {
        if (!CheckUtil.isEmpty(items)) {
            items.clear();
        }
    }

    public void addItems(List<HomeDataBean> datas) {
        if (!CheckUtil.isEmpty(datas)) {
            items.addAll(datas);
        }
        // Notifies even when datas is null or empty, so clearItems followed by addItems(null)
        // shows an empty list.
        this.notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createItemHolder is the only place holders are made.
        bindItem((MyViewHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        return CheckUtil.isEmpty(items) ? 0 : items.size();
    }

    static class MyViewHolder extends RecyclerView.ViewHolder {

        private ImageView image;

        public MyViewHolder(View itemView) {
            super(itemView);
            // The ImageView is looked up once per holder and reused on every rebind.
            image = (ImageView) itemView.findViewById(R.id.item_auction_shop_iv);
        }

    }

    public MyViewHolder createItemHolder(final ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches item views itself.
        View view = LayoutInflater.from(context).inflate(R.layout.item_auction_shop, parent, false);
        return new MyViewHolder(view);
    }

    public void bindItem(MyViewHolder holder, final int position) {

        final HomeDataBean item = items.get(position);

        if (!CheckUtil.isEmpty(item.getThumbnailUrl())) {
            // RGB_565 uses two bytes per pixel instead of four, and both memory policies skip
            // reading and writing Picasso's memory cache.
            Picasso.get().load(StringUtils.getImageUrl(item.getThumbnailUrl(), "?imageMogr2/thumbnail/!400")).config(Bitmap.Config.RGB_565).memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE).placeholder(R.mipmap.default_icon).error(R.mipmap.default_icon).noFade().into(holder.image);
        } else {
            // Cancels any load still pending for a recycled holder so an earlier row's image
            // cannot land here.
            Picasso.get().cancelRequest(holder.image);
            holder.image.setImageResource(R.color.white);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Intent intent;

                if (mode == 1) {
                    // 详情
                    intent = new Intent(context, GoodsDetailsActivity.class);
                } else {
                    // 详情
                    intent = new Intent(context, FantasyGoodsActivity.class);
                }

                if (!CheckUtil.isEmpty(intent)) {
                    // The target activity receives the item id under the key "productId".
                    intent.putExtra("productId", item.getId());
                    context.startActivity(intent);
                }

            }

        });
    }

}
