/*
 * Shows recommended shops as image cards with a name, following the same flow as the popular-shop
 * list: setItems fills an adapter-owned list, onCreateViewHolder inflates a card, and
 * onBindViewHolder casts it and delegates to bindItem. Tapping a card calls the optional back-lock
 * listener and then opens FantasyShopActivity for that shop.
 */
package com.brivelor.paiku.adapter.fantasy;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brivelor.paiku.R;
import com.brivelor.paiku.activity.FantasyShopActivity;
import com.brivelor.paiku.baselibrary.util.CheckUtil;
import com.brivelor.paiku.baselibrary.util.StringUtils;
import com.brivelor.paiku.bean.HomeDataBean;
import com.brivelor.paiku.listener.OnSetBackLockListener;
import com.brivelor.paiku.view.CustomRoundAngleImageView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

/**
 * 幻想系列-发现商铺-推荐商铺adapter
 */
public class FantasyDiscoveryRecommendAdapter extends RecyclerView.Adapter {
    private Context context;
    /**
     * Created empty in the constructor, so it is never null. setItems copies entries into it
     * rather than keeping the caller's list.
     */
    private List<HomeDataBean> items;

    public FantasyDiscoveryRecommendAdapter(Context context) {
        this.context = context;
        items = new ArrayList<>();
    }

    private OnSetBackLockListener backLockListener;
    /**
     * Optional: while it is unset, card clicks go straight to the shop screen.
     */
    public void setOnSetBackLockListener(OnSetBackLockListener listener) {
        this.backLockListener=listener;
    }

    /**
     * A null or empty list is ignored and the previous cards stay. Otherwise the contents are
     * replaced and the whole list is refreshed.
     */
    public void setItems(List<HomeDataBean> list) {
        if (!CheckUtil.isEmpty(list)) {
            if (!CheckUtil.isEmpty(items))
                items.clear();
            items.addAll(list);
            notifyDataSetChanged();
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    public MyViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_fantasy_discovery_recommend, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((MyViewHolder) holder, position);
    }

    /**
     * The cover is requested with a larger thumbnail suffix than the popular list's cover, because
     * the card's image is the main content.
     */
    public void bindItem(MyViewHolder holder, int position) {
        final HomeDataBean data = items.get(position);
        holder.nameText.setText(data.getShopName());
        if (!CheckUtil.isEmpty(data.getThumbnailUrl()))
            Picasso.get().load(StringUtils.getImageUrl(data.getThumbnailUrl(),"?imageMogr2/thumbnail/!676"))
                    .config(Bitmap.Config.RGB_565)
                    .placeholder(R.mipmap.default_icon)
                    .error(R.mipmap.default_icon)
                    .noFade()
                    .into(holder.image);
        else {
            // Cancelling before setting the default stops a recycled card's earlier load from
            // overwriting the placeholder afterwards.
            Picasso.get().cancelRequest(holder.image);
            holder.image.setImageResource(R.mipmap.default_icon);
        }
        // The listener is replaced on every bind and captures this card's bean, so recycled cards
        // open the right shop.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!CheckUtil.isEmpty(backLockListener)) {
                    backLockListener.onBackLockSet();
                }
                Intent intent=new Intent(context, FantasyShopActivity.class);
                // The "originId" key is the one the popular-shop adapter also uses to open
                // FantasyShopActivity.
                intent.putExtra("originId",data.getId());
                context.startActivity(intent);
            }
        });
    }


    @Override
    public int getItemCount() {
        // Returns 0 when CheckUtil reports the list empty, otherwise the number of copied shops.
        return CheckUtil.isEmpty(items) ? 0 : items.size();
    }

    static class MyViewHolder extends RecyclerView.ViewHolder {
        private CustomRoundAngleImageView image;
        private TextView nameText;

        public MyViewHolder(View itemView) {
            super(itemView);
            this.image = itemView.findViewById(R.id.item_fantasy_recommend_iv);
            this.nameText = itemView.findViewById(R.id.item_fantasy_recommend_name);
        }
    }
}
