/*
 * Lists recommended auctions from HomeDataBean items, each with an image, name, lot count and
 * start time, and opens AuctionChildActivity for the tapped one. replaceData is the only way data
 * enters: it swaps the whole content and refreshes all rows. The RecyclerView callbacks delegate
 * to inflateViewHolder and bindItem, and every row uses the static HomeAucViewHolder.
 */
package com.brivelor.paiku.adapter;

import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivelor.paiku.R;
import com.brivelor.paiku.activity.AuctionChildActivity;
import com.brivelor.paiku.baselibrary.util.CheckUtil;
import com.brivelor.paiku.bean.HomeDataBean;
import com.brivelor.paiku.controller.App;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页推荐拍卖adapter
 */
public class HomeHotSaleAdapter extends RecyclerView.Adapter {
    /**
     * Null until the first replaceData call; getItemCount counts a null or empty list as zero
     * rows.
     */
    private List<HomeDataBean> dataList;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((HomeAucViewHolder) holder, position);
    }

    public void replaceData(List<HomeDataBean> data) {
        // The list is created lazily and then always cleared before copying, so this call replaces
        // the content rather than appending to it, e.g. 3 old items and 5 new ones leave 5.
        if (CheckUtil.isEmpty(dataList)) {
            dataList = new ArrayList<>();
        }
        dataList.clear();
        dataList.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * A static nested class, so the holders keep no reference to the adapter instance.
     */
    public static class HomeAucViewHolder extends RecyclerView.ViewHolder {
        ImageView picImage;
        TextView nameText;
        TextView descText;
        TextView timeText;
        TextView auctionCountText;

        public HomeAucViewHolder(View view) {
            super(view);
            picImage = (ImageView) view.findViewById(R.id.luxury_new_goods_img);
            nameText = (TextView) view.findViewById(R.id.luxury_new_goods_tv_name);
            descText = (TextView) view.findViewById(R.id.luxury_new_goods_desc);
            timeText = (TextView) view.findViewById(R.id.luxury_new_goods_time);
            auctionCountText = (TextView) view.findViewById(R.id.auction_count);
        }
    }

    public HomeAucViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        // With a null root the item's root view starts with no LayoutParams, and RecyclerView
        // gives it default ones from its layout manager when it adds the view.
        View view = View.inflate(App.getInstance(), R.layout.item_home_new_goods_children, null);
        return new HomeAucViewHolder(view);
    }


    public void bindItem(HomeAucViewHolder holder, final int position) {
        holder.nameText.setText(dataList.get(position).getName());
        // The lot count is shown as the number followed by a fixed suffix, and the start time is
        // shown as the bean's string unchanged.
        holder.auctionCountText.setText(dataList.get(position).getGoodNum() + " 拍品");
        holder.timeText.setText(dataList.get(position).getStartTime());

        // An empty URL skips loading and shows the default icon in place of the recycled view's previous image.
        if (!CheckUtil.isEmpty(dataList.get(position).getPicUrl())) {
            Picasso.get().load(dataList.get(position).getPicUrl())
                    .config(Bitmap.Config.RGB_565)
                    .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                    .placeholder(R.mipmap.default_icon)
                    .error(R.mipmap.default_icon)
                    .noFade()
                    .into(holder.picImage);
        } else {
            Picasso.get().cancelRequest(holder.picImage);
            holder.picImage.setImageResource(R.mipmap.default_icon);
        }
        // A tap records an analytics event and opens the auction child screen, passing the bound
        // item's goto id as originId; the position is the one captured at bind time.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MobclickAgent.onEvent(App.getInstance().getTopActivity(), "paiku_main_recommend_auction");
                Intent intent = new Intent(App.getInstance().getTopActivity(), AuctionChildActivity.class);
                intent.putExtra("originId", dataList.get(position).getGotoId());
                App.getInstance().getTopActivity().startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return CheckUtil.isEmpty(dataList) ? 0 : dataList.size();
    }
}
