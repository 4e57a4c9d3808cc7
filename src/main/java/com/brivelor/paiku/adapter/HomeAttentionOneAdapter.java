/*
 * Binds up to seven cells of a home section from a list of HomeDataBean, and type decides what the
 * cells mean and where taps lead. setData replaces the list and redraws it. getItemCount caps the
 * count at seven, and bindItemHolder turns position 6 into a "more" cell that opens a full-list
 * screen for the type. Every other position shows an image and a collect icon, and a tap opens a
 * detail screen. Collect taps are handed to the listener given to the constructor.
 */
package com.brivelor.paiku.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.brivelor.paiku.R;
import com.brivelor.paiku.activity.AuctionChildActivity;
import com.brivelor.paiku.activity.FinalSortGoodsListActivity;
import com.brivelor.paiku.activity.GoodsDetailsActivity;
import com.brivelor.paiku.activity.MoreAuctionShopActivity;
import com.brivelor.paiku.activity.MoreCategoryActivity;
import com.brivelor.paiku.activity.MoreGoodsActivity;
import com.brivelor.paiku.baselibrary.util.CheckUtil;
import com.brivelor.paiku.baselibrary.util.StringUtils;
import com.brivelor.paiku.bean.HomeDataBean;
import com.brivelor.paiku.controller.App;
import com.brivelor.paiku.listener.OnGoodsCollectionListen;
import com.brivelor.paiku.view.CustomRoundAngleImageView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class HomeAttentionOneAdapter extends RecyclerView.Adapter<HomeAttentionOneAdapter.MyViewHolder> {

    private Context context;
    /**
     * Owned by the adapter from construction and never null; setData copies into it and does not
     * keep the caller's list.
     */
    private List<HomeDataBean> items;
    //type:1：最近浏览；2：看过的拍卖会；3：分类；4：收藏的拍卖会
    private int type;

    /**
     * Called for collect taps on types 1, 2 and 4 without a null check, so it must be non-null for
     * those types.
     */
    private OnGoodsCollectionListen collectionListener;


    public HomeAttentionOneAdapter(Context context, int type, OnGoodsCollectionListen collectionListener) {
        this.context = context;
        this.type = type;
        this.collectionListener = collectionListener;
        items = new ArrayList<>();
    }

    /**
     * Clears and refills the owned list, then redraws every cell; data must be non-null because
     * addAll reads it.
     */
    public void setData(List<HomeDataBean> data) {
        if (!CheckUtil.isEmpty(items)) {
            items.clear();
        }
        items.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    public MyViewHolder createItemHolder(ViewGroup parent, int viewType) {
        // Inflating with no parent means the attributes on the item layout's root are not applied
        // as layout params from XML.
        View view = LayoutInflater.from(App.getInstance()).inflate(R.layout.item_home_one, null);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        bindItemHolder(holder, position);
    }

    public void bindItemHolder(final MyViewHolder holder, int position) {

        // the 7th cell is the "more" entry
        if (position == 6) {
            holder.moreLayout.setVisibility(View.VISIBLE);
            holder.card.setVisibility(View.GONE);

            holder.moreLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // For a type outside 1–4, intent stays null and the CheckUtil check skips the
                    // start.
                    Intent intent = null;
                    switch (type) {
                        case 1:
                            intent = new Intent(context, MoreGoodsActivity.class);
                            intent.putExtra("title_name", "最近浏览");
                            intent.putExtra("activity_type", "recentlyViewed");
                            break;

                        case 2:
                            intent = new Intent(context, MoreAuctionShopActivity.class);
                            intent.putExtra("title_name", "看过的拍卖会");
                            intent.putExtra("home_search_type", 1);
                            break;

                        case 3:
                            intent = new Intent(context, MoreCategoryActivity.class);
                            intent.putExtra("home_search_type", 0);
                            break;

                        case 4:
                            intent = new Intent(context, MoreAuctionShopActivity.class);
                            intent.putExtra("title_name", "收藏的拍卖会");
                            intent.putExtra("home_search_type", 2);
                            break;
                    }
                    if(!CheckUtil.isEmpty(intent)){
                        context.startActivity(intent);
                    }
                }
            });

        } else {
            // Undoes the more-cell visibility that a recycled holder may carry.
            holder.moreLayout.setVisibility(View.GONE);
            holder.card.setVisibility(View.VISIBLE);

            final HomeDataBean item = items.get(position);
            // Categories have no collect state, so the icon is hidden; for other types only "Y"
            // shows the filled icon, and null or any other value shows the empty one.
            if (type == 3) {
                holder.collectionIcon.setVisibility(View.GONE);
            } else {
                holder.collectionIcon.setVisibility(View.VISIBLE);
                if ("Y".equals(item.getIsCol())) {
                    holder.collectionIcon.setImageResource(R.mipmap.home_collection_true);
                } else {
                    holder.collectionIcon.setImageResource(R.mipmap.home_collection_false);
                }
            }


            // The color string fills the image background while the picture loads;
            // Color.parseColor throws IllegalArgumentException on a string it cannot parse.
            if (!CheckUtil.isEmpty(item.getImageColor())) {
                holder.image.setBackgroundColor(Color.parseColor(item.getImageColor()));
            } else {
                holder.image.setBackgroundResource(R.mipmap.default_icon);
            }

            String url;
            // Saved auctions take the auction thumbnail field and the other non-category types
            // take thumbnailUrl, both with the thumbnail query appended by
            // StringUtils.getImageUrl; categories use thumbnailUrl unchanged.
            if (type == 4) {//收藏的拍卖会
                url = StringUtils.getImageUrl(item.getAuctionThumPic(), "?imageMogr2/thumbnail/!592/format/jpg");
            } else if (type == 3) {//分类
                url = item.getThumbnailUrl();
            } else {
                url = StringUtils.getImageUrl(item.getThumbnailUrl(), "?imageMogr2/thumbnail/!592/format/jpg");
            }
            if (!CheckUtil.isEmpty(url)) {
                // RGB_565 decodes at 2 bytes per pixel instead of 4 and drops alpha; noFade shows
                // the result at once.
                Picasso.get()
                        .load(url)
                        .config(Bitmap.Config.RGB_565)
                        .error(R.mipmap.default_icon)
                        .noFade()
                        .into(holder.image);
            } else {
                // Cancelling stops a load still pending for this recycled view from landing after
                // it was rebound to an item with no URL.
                Picasso.get().cancelRequest(holder.image);
                holder.image.setImageDrawable(null);
            }

            //收藏
            holder.collectionLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (type == 1) {//收藏
                        collectionListener.onCollectionClick(item, holder.collectionIcon, 1);
                    } else if (type == 2 || type == 4) {//拍卖会收藏
                        collectionListener.onCollectionClick(item, holder.collectionIcon, 2);
                    }
                }
            });

            //跳转
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Types 1, 2 and 4 build and start the intent on App's top activity, while
                    // type 3 builds it from the adapter's context. Goods open by productId,
                    // auctions by originId, and categories by name and category code with typeCode
                    // 0.
                    Intent intent = null;
                    switch (type) {
                        case 1:
                            intent = new Intent(App.getInstance().getTopActivity(), GoodsDetailsActivity.class);
                            intent.putExtra("productId", item.getId());
                            break;

                        case 2:
                            intent = new Intent(App.getInstance().getTopActivity(), AuctionChildActivity.class);
                            intent.putExtra("originId", item.getId());
                            break;

                        case 3:
                            intent = new Intent(context, FinalSortGoodsListActivity.class);
                            intent.putExtra("name", item.getName());
                            intent.putExtra("home_search_code", item.getCategoryCode());
                            intent.putExtra("typeCode", 0);
                            break;

                        case 4:
                            intent = new Intent(App.getInstance().getTopActivity(), AuctionChildActivity.class);
                            intent.putExtra("originId", item.getId());
                            break;
                    }
                    if (!CheckUtil.isEmpty(intent)) {
                        App.getInstance().getTopActivity().startActivity(intent);
                    }
                }
            });
        }

    }

    @Override
    public int getItemCount() {
        // Null or empty gives 0, up to six items show one cell each, and seven or more give
        // exactly seven cells; for example, 10 items give 7, with the more entry last.
        return CheckUtil.isEmpty(items) ? 0 : items.size() > 6 ? 7 : items.size();
    }

    /**
     * Looks up the five views once per inflated item so that later binds do not search the view
     * tree again.
     */
    static class MyViewHolder extends RecyclerView.ViewHolder {

        private CustomRoundAngleImageView image;
        private ImageView collectionIcon;
        private RelativeLayout collectionLayout;
        private CardView card;
        private RelativeLayout moreLayout;

        public MyViewHolder(View itemView) {
            super(itemView);
            image = (CustomRoundAngleImageView) itemView.findViewById(R.id.item_home_one_iv);
            collectionIcon = (ImageView) itemView.findViewById(R.id.item_home_one_collection);
            collectionLayout = (RelativeLayout) itemView.findViewById(R.id.item_home_one_collection_rl);
            card = (CardView) itemView.findViewById(R.id.item_home_one_rl);
            moreLayout = (RelativeLayout) itemView.findViewById(R.id.home_attention_one_adapter_more);
        }
    }
}
