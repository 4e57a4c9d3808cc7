/*
 * Lists shops as rows, each with a name, a round image and a horizontal strip of goods drawn by a
 * nested ItemAuctionShopAdapter. Data arrives in pages through addItems, which appends and
 * announces only the inserted range; clearItems empties the list before a fresh load. The type
 * given at construction picks both the screen a row tap opens and the mode of every nested strip.
 * Binding a row five from the end of a full page asks the load-more listener for the next page.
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
import com.brivelor.paiku.bean.AuctionGoodsChildren;
import com.brivelor.paiku.bean.HomeDataBean;
import com.brivelor.paiku.listener.OnLoadMoreDataListener;
import com.brivelor.paiku.view.RoundImageView;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

/**
 * 收藏的商店Adapter
 */
public class FantasyCollectionShopAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<AuctionGoodsChildren> items;

    /**
     * 1 opens AuctionChildActivity on tap, and any other value opens FantasyShopActivity. Both
     * receive the shop id as originId.
     */
    private int type;
    private OnLoadMoreDataListener loadMoreListener;

    public FantasyCollectionShopAdapter(Context context, int type) {
        this.context = context;
        this.type = type;

        items = new ArrayList<>();
    }

    public void setOnLoadMoreDataListener(OnLoadMoreDataListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    /**
     * Tells the RecyclerView the rows are gone, so the next addItems inserts at 0.
     */
    public void clearItems() {
        // Skips the notification when the list is already empty.
        if (!CheckUtil.isEmpty(items)) {
            items.clear();
            notifyDataSetChanged();
        }
    }

    public void addItems(List<AuctionGoodsChildren> list) {
        // The inserted range starts at the old size. For example, with 20 items and a page of 20,
        // the list grows to 40 and positions 20 to 39 are announced. A page CheckUtil reports
        // empty is ignored.
        if (!CheckUtil.isEmpty(list)) {
            items.addAll(list);
            notifyItemRangeInserted(items.size() - list.size(), list.size());
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        return inflateViewHolder(parent, viewType);
    }

    public MyViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent with attachToRoot false, so the row's layout params come
        // from the RecyclerView.
        View view = LayoutInflater.from(context).inflate(R.layout.item_fantasy_collection_shop, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((MyViewHolder) holder, position);
    }

    public void bindItem(MyViewHolder holder, int position) {
        final AuctionGoodsChildren goods = items.get(position);

        holder.nameText.setText(goods.getName());
        if (!CheckUtil.isEmpty(goods.getThumbnailUrl())) {
            Picasso.get().load(goods.getThumbnailUrl())
                    .config(Bitmap.Config.RGB_565)
                    .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                    .placeholder(R.mipmap.default_icon)
                    .error(R.mipmap.default_icon)
                    .noFade()
                    .into(holder.goodsImage);
        } else {
            Picasso.get().cancelRequest(holder.goodsImage);
            holder.goodsImage.setImageResource(R.mipmap.default_icon);
        }
        // The nested strip is refilled on every bind, so a recycled holder does not keep the
        // previous shop's goods.
        holder.bindGoods(goods.getGoodsPics(), type);
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent;
                if (type == 1) {
                    intent = new Intent(context, AuctionChildActivity.class);
                } else {
                    intent = new Intent(context, FantasyShopActivity.class);
                }
                if(!CheckUtil.isEmpty(intent)) {
                    intent.putExtra("originId", goods.getId());
                    context.startActivity(intent);
                }

            }
        });


        // Load-more runs only when the size is a multiple of 20 and the row five from the end is
        // bound. For example, with 40 items, binding position 35 calls onLoadMore3, while a total
        // of 37 never triggers it. An empty list passes the modulo test, but then no row is bound.
        if(!CheckUtil.isEmpty(loadMoreListener) && items.size() % 20 == 0) {
            if(position == items.size() - 5) {
                loadMoreListener.onLoadMore3();
            }
        }
    }

    @Override
    public int getItemCount() {
        return CheckUtil.isEmpty(items) ? 0 : items.size();
    }

    /**
     * Each holder creates its own horizontal LinearLayoutManager and inner adapter once, in the
     * constructor, and reuses them for every shop it shows.
     */
    static class MyViewHolder extends RecyclerView.ViewHolder {
        private RecyclerView goodsRecyclerView;
        private RoundImageView goodsImage;
        private TextView nameText;
        private LinearLayout container;

        private ItemAuctionShopAdapter innerAdapter;

        public MyViewHolder(View view) {
            super(view);
            goodsRecyclerView = (RecyclerView) view.findViewById(R.id.item_fantasy_collection_shop_rv);
            goodsImage = (RoundImageView) view.findViewById(R.id.item_fantasy_collection_shop_image);
            nameText = (TextView) view.findViewById(R.id.item_fantasy_collection_shop_name);
            container = (LinearLayout) view.findViewById(R.id.item_fantasy_collection_shop_ll);

            goodsRecyclerView.setLayoutManager(new LinearLayoutManager(view.getContext(), LinearLayoutManager.HORIZONTAL, false));
            innerAdapter = new ItemAuctionShopAdapter(view.getContext());
            goodsRecyclerView.setAdapter(innerAdapter);
        }

        public void bindGoods(List<HomeDataBean> list, int type) {
            // The mode is set first; then the inner list is cleared and refilled with this shop's
            // goods.
            innerAdapter.setMode(type);
            innerAdapter.clearItems();
            innerAdapter.addItems(list);
        }
    }
}
