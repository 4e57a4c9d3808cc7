/*
 * Shows a goods detail's images as a list, one image row per AuctionGoodsDetailsImagesBean. Each
 * row is inflated against the parent without being attached, and bindItem either loads the row's
 * url through Picasso or shows the default icon when the url is empty.
 */
package com.brivelor.paiku.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.brivelor.paiku.R;
import com.brivelor.paiku.baselibrary.util.CheckUtil;
import com.brivelor.paiku.bean.AuctionGoodsDetailsImagesBean;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;

import java.util.List;

public class DetailBabyAdapter extends RecyclerView.Adapter {
    private   List<AuctionGoodsDetailsImagesBean> images;
    private   Context                             context;

    public DetailBabyAdapter(Context context, List<AuctionGoodsDetailsImagesBean> imagesBeanList) {
        this.context = context;
        this.images = imagesBeanList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((MyViewHolder) holder, position);
    }

    /**
     * 创建ViewHolder
     */
    public MyViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false keeps the layout file's root params without
        // adding the view twice.
        View viewHolder = LayoutInflater.from(context).inflate(R.layout.item_detail_baby, parent, false);
        return new MyViewHolder(viewHolder);
    }

    /**
     * 绑定数据
     */
    public void bindItem(MyViewHolder holder, int position) {
        // Picasso is only asked to load when CheckUtil.isEmpty rejects the url; the load keeps
        // Picasso's memory cache out of both reading and writing.
        if (!CheckUtil.isEmpty(images.get(position).getImageUrl())) {
            Picasso.get().load(images.get(position).getImageUrl())
                    .config(Bitmap.Config.RGB_565)
                    .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                    .placeholder(R.mipmap.default_icon).error(R.mipmap.default_icon).noFade().into(holder.imageView);
        } else {
            // Cancelling first stops a request still pending from this recycled view's earlier
            // row, so a late image cannot overwrite the default icon.
            Picasso.get().cancelRequest(holder.imageView);
            holder.imageView.setImageResource(R.mipmap.default_icon);
        }
    }

    @Override
    public int getItemCount() {
        // The image list must not be null, as its size is read without a check.
        return images.size();
    }

    static class MyViewHolder extends RecyclerView.ViewHolder {
        private ImageView imageView;

        public MyViewHolder(View view) {
            super(view);
            imageView = (ImageView) view.findViewById(R.id.item_details_baby_iv);
        }
    }
}
