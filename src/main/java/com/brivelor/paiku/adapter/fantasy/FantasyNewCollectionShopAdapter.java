/*
 * Backs a RecyclerView of collected shops, each row showing the shop name, its thumbnail and a
 * horizontal strip of its goods. The type given at construction goes to every row's inner
 * ItemAuctionShopAdapter. It also picks where a row tap leads: 1 opens AuctionChildActivity,
 * anything else FantasyShopActivity, both with the shop id as originId. The list changes only
 * through clearGoods and addGoods.
 */
package com.brivelor.paiku.adapter.fantasy;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivelor.paiku.R;
import com.brivelor.paiku.activity.AuctionChildActivity;
import com.brivelor.paiku.activity.FantasyShopActivity;
import com.brivelor.paiku.adapter.ItemAuctionShopAdapter;
import com.brivelor.paiku.baselibrary.util.CheckUtil;
import com.brivelor.paiku.baselibrary.util.StringUtils;
import com.brivelor.paiku.bean.HomeDataBean;
import com.brivelor.paiku.bean.MoreGoodsBean;
import com.brivelor.paiku.view.RoundImageView;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

//新收藏===店铺
public class FantasyNewCollectionShopAdapter extends RecyclerView.Adapter<FantasyNewCollectionShopAdapter.MyViewHolder> {

    private Context context;
    /**
     * Created in the constructor and only changed in place.
     */
    private List<MoreGoodsBean> goods;
    /**
     * Fixed for the adapter's life; it sets the inner adapters' mode and decides which activity a
     * tap opens.
     */
    private int type;

    public FantasyNewCollectionShopAdapter(Context context, int type) {
        this.context = context;
        this.type = type;
        goods = new ArrayList<>();
    }

    /**
     * Notifies the view when rows are removed, so the list on screen is emptied at once.
     */
    public void clearGoods() {
        // When the list is already empty, no notification is sent.
        if (!CheckUtil.isEmpty(goods)) {
            goods.clear();
            notifyDataSetChanged();
        }
    }

    /**
     * Appends rather than replaces, so a fresh list needs clearGoods first. The whole set is
     * redrawn, not just the new range.
     */
    public void addGoods(List<MoreGoodsBean> list) {
        if (!CheckUtil.isEmpty(list)) {
            goods.addAll(list);
            notifyDataSetChanged();
        }

    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    public MyViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the adapter's context rather than the parent's.
        View view = LayoutInflater.from(context).inflate(R.layout.item_fantasy_collection_shop, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        bindItemViewHolder(holder, position);
    }

    public void bindItemViewHolder(MyViewHolder holder, final int position) {
        final MoreGoodsBean item = goods.get(position);
        holder.nameText.setText(item.getName());
        // NO_CACHE skips the memory cache on read and NO_STORE keeps the bitmap out of it, so each
        // bind loads the image again instead of reusing one held in memory.
        com.squareup.picasso.Picasso.get()
                .load(StringUtils
                        .getImageUrl(item.getThumbnailUrl(), "?imageMogr2/thumbnail/!120"))
                .config(Bitmap.Config.RGB_565)
                .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                .placeholder(R.mipmap.default_icon)
                .error(R.mipmap.default_icon)
                .noFade()
                .into(holder.image);
        // Done on every bind because holders, and with them their inner adapters, are reused for
        // other shops.
        holder.bindGoods(item.getGoodsPics(), type);
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent;
                // Example: with type 1 a tap opens AuctionChildActivity; with 0 or 2 it opens
                // FantasyShopActivity.
                if (type == 1) {
                    intent = new Intent(context, AuctionChildActivity.class);
                } else {
                    intent = new Intent(context, FantasyShopActivity.class);
                }
                if (!CheckUtil.isEmpty(intent)) {
                    intent.putExtra("originId", item.getId());
                    context.startActivity(intent);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return CheckUtil.isEmpty(goods) ? 0 : goods.size();
    }

    static class MyViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout container;
        private RecyclerView shopList;
        private ItemAuctionShopAdapter innerAdapter;
        private RoundImageView image;
        private TextView nameText;

        /**
         * Each holder builds its own horizontal LinearLayoutManager and inner adapter once;
         * bindGoods only swaps the data.
         */
        public MyViewHolder(View itemView) {
            super(itemView);
            shopList = itemView.findViewById(R.id.item_fantasy_collection_shop_rv);
            image = itemView.findViewById(R.id.item_fantasy_collection_shop_image);
            nameText = itemView.findViewById(R.id.item_fantasy_collection_shop_name);
            container = itemView.findViewById(R.id.item_fantasy_collection_shop_ll);
            shopList.setLayoutManager(new LinearLayoutManager(itemView.getContext(), LinearLayoutManager.HORIZONTAL, false));
            innerAdapter = new ItemAuctionShopAdapter(itemView.getContext());
            shopList.setAdapter(innerAdapter);
            setBoldText(nameText);
        }

        /**
         * The mode is set before clearItems and addItems, so the new goods are added under the
         * current type.
         */
        public void bindGoods(List<HomeDataBean> list, int type) {
            innerAdapter.setMode(type);
            innerAdapter.clearItems();
            innerAdapter.addItems(list);
        }

        /**
         * 设置加粗
         */
        private void setBoldText(TextView shine_text) {
            shine_text.getPaint().setFakeBoldText(true);
        }
    }
}
