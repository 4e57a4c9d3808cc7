/*
 * Binds auction-area cards, each with a name, a description and a picture, and reports taps by
 * position to the OnItemClickListener set through setmOnItemClickListener. The list comes from the
 * constructor or from setData, which clears and refills it. Before any list is set, the count is
 * 0.
 */
package com.brivelor.paiku.adapter;

import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brivelor.paiku.R;
import com.brivelor.paiku.baselibrary.util.CheckUtil;
import com.brivelor.paiku.bean.HomeDataBean;
import com.brivelor.paiku.controller.App;
import com.brivelor.paiku.listener.OnItemClickListener;
import com.brivelor.paiku.view.CustomRoundAngleImageView;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class HomeAuctionAreaAdapter extends RecyclerView.Adapter<HomeAuctionAreaAdapter.ItemViewHolder> {

    /**
     * Null after the no-argument constructor. The list given to the other constructor is kept as
     * is, so setData clears and refills that same caller's list when it is not empty.
     */
    private List<HomeDataBean> items;
    private OnItemClickListener itemClickListener;
    public HomeAuctionAreaAdapter(){}
    public HomeAuctionAreaAdapter(List<HomeDataBean> items) {
        this.items = items;
    }

    public void setmOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    /**
     * An own list that CheckUtil finds empty is replaced with a new ArrayList before refilling;
     * the argument must be non-null for addAll.
     */
    public void setData(List<HomeDataBean> items) {
        if (CheckUtil.isEmpty(this.items)) {
            this.items = new ArrayList<>();
        }
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    public ItemViewHolder createItemHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(App.getInstance()).inflate(R.layout.item_home_auction_are, null);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, final int position) {
        bindItemHolder(holder, position);
    }

    /**
     * Sets the name, description, picture and click handler on every bind, so nothing from the
     * holder's previous item remains.
     */
    public void bindItemHolder(ItemViewHolder holder, final int position) {
        holder.nameView.setText(items.get(position).getName());
        holder.descView.setText(items.get(position).getDesp());

        HomeDataBean auctionAreaBean = items.get(position);
        if(!CheckUtil.isEmpty(auctionAreaBean.getPicUrl())){
            // Skips the memory cache for both read and write, so every bind reloads the picture.
            // An empty URL loads nothing and shows the default icon.
            Picasso.get()
                    .load(auctionAreaBean.getPicUrl())
                    .config(Bitmap.Config.RGB_565)
                    .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                    .placeholder(R.mipmap.default_icon)
                    .error(R.mipmap.default_icon)
                    .noFade()
                    .into(holder.image);
        } else {
            // Cancelling first stops a pending load for the holder's previous item from replacing
            // the default icon.
            Picasso.get().cancelRequest(holder.image);
            holder.image.setImageResource(R.mipmap.default_icon);
        }
        //点击事件
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(v,position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {

        CustomRoundAngleImageView image;
        TextView nameView, descView;

        public ItemViewHolder(View itemView) {
            super(itemView);
            image = (CustomRoundAngleImageView) itemView.findViewById(R.id.item_home_img);
            nameView = (TextView) itemView.findViewById(R.id.item_home_auction_are_name);
            descView = (TextView) itemView.findViewById(R.id.item_home_auction_are_desc);
        }
    }

}
