/*
 * Feeds a RecyclerView with up to six items from a HomeDataBean list, plus a seventh "more" tile
 * when the list holds more than six. The int type fixed at construction decides several things:
 * whether the collect icon shows and what it reports, the image padding and scaling, and which
 * activity an item tap or the more tile opens. Data arrives through updateList, getItemCount caps
 * the count, and bindItem uses position 6 to tell the more tile from an item.
 */
package com.brivelor.paiku.adapter.luxury;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.brivelor.paiku.R;
import com.brivelor.paiku.activity.FantasyShopActivity;
import com.brivelor.paiku.activity.FinalSortGoodsListActivity;
import com.brivelor.paiku.activity.LuxuryDetailActivity;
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

/**
 * type 决定收藏的类型和点击后跳转的页面
 */
public class LuxuryAttentionOneAdapter extends RecyclerView.Adapter {
    /**
     * Owned by the adapter and refilled in place by updateList; bindItem reads it by position.
     */
    private List<HomeDataBean> dataList;
    private Context context;
    private OnGoodsCollectionListen listener;
    /**
     * Values 1, 2 and 3 each have their own tap targets. Value 4 reports collect taps like 2 but
     * opens nothing when its item or more tile is tapped.
     */
    private int type;

    /**
     * The cast holds because onCreateViewHolder returns inflateHolder's MyViewHolder for every
     * view type.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((MyViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateHolder(parent, viewType);
    }

    public LuxuryAttentionOneAdapter(Context context, OnGoodsCollectionListen listener, int type) {
        this.context = context;
        this.listener = listener;
        this.type = type;
        dataList = new ArrayList<>();
    }

    /**
     * A null or empty list is ignored and leaves the old items on screen; otherwise the contents
     * are replaced and the whole list is redrawn. The elements are copied into dataList, so later
     * additions or removals on the caller's list are not seen.
     */
    public void updateList(List<HomeDataBean> list) {
        if (!CheckUtil.isEmpty(list)) {
            if (!CheckUtil.isEmpty(dataList)) {
                dataList.clear();
            }
            dataList.addAll(list);
            notifyDataSetChanged();
        }
    }

    public MyViewHolder inflateHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(App.getInstance()).inflate(R.layout.item_luxury_home_one, null);
        return new MyViewHolder(v);
    }

    //除了最后一个，全部进行赋值
    public void bindItem(final MyViewHolder holder, int position) {

        // Position 6 exists only when getItemCount returns 7, that is, when more than six items
        // were supplied. With 10 items, positions 0 to 5 show items 0 to 5, position 6 shows the
        // more tile, and items 6 onward are never bound. With exactly six items the count is 6 and
        // no more tile appears.
        if (position == 6) {
            holder.moreLayout.setVisibility(View.VISIBLE);
            holder.cardView.setVisibility(View.GONE);
            holder.moreLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = null;
                    // The more tile picks its destination from type. For any type other than 1, 2
                    // or 3 the intent stays null and the tap does nothing.
                    switch (type) {
                        case 1:
                            intent = new Intent(context, MoreGoodsActivity.class);
                            intent.putExtra("title_name", "最近浏览");
                            intent.putExtra("activity_type", "luxuryRecentlyViewed");
                            break;
                        case 2:
                            intent = new Intent(context, MoreAuctionShopActivity.class);
                            intent.putExtra("title_name", "看过的商店");
                            intent.putExtra("home_search_type", 3);
                            break;
                        case 3:
                            intent = new Intent(context, MoreCategoryActivity.class);
                            intent.putExtra("home_search_type", 2);
                            break;
                    }
                    if (!CheckUtil.isEmpty(intent)) {
                        context.startActivity(intent);
                    }
                }
            });
        } else {
            holder.moreLayout.setVisibility(View.GONE);
            holder.cardView.setVisibility(View.VISIBLE);
            // The position here is below 6 and below the item count, so it always indexes an
            // existing element.
            final HomeDataBean item = dataList.get(position);

            //对点赞进行判断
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
            // The click area is wired for every type, but only types 1, 2 and 4 call the listener.
            // Each call passes the item, its icon view and a code: 0 for type 1, and 2 for types 2
            // and 4. Taps for type 3 do nothing.
            holder.collectionLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (type == 1) {
                        listener.onCollectionClick(item, holder.collectionIcon, 0);
                    } else if (type == 2 || type == 4) {
                        listener.onCollectionClick(item, holder.collectionIcon, 2);
                    }
                }
            });

            //判断放大
            String iconurl;
            // Type 3 loads the raw thumbnail URL, cropped to fill, with 2 px padding. Other types
            // get a suffixed URL from StringUtils.getImageUrl and show the whole image inside 5 px
            // padding.
            if (type == 3) {
                iconurl = item.getThumbnailUrl();
                holder.itemLayout.setPadding(2, 2, 2, 2);
                holder.roundImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
            } else {
                holder.itemLayout.setPadding(5, 5, 5, 5);
                holder.roundImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                iconurl = StringUtils.getImageUrl(item.getThumbnailUrl(), "?imageMogr2/thumbnail/!592");
            }

            // With no URL, any pending Picasso load into this recycled view is cancelled before
            // the default icon is set, so a late result from an earlier bind cannot replace it.
            if (!CheckUtil.isEmpty(iconurl)) {
                Picasso.get()
                        .load(iconurl)
                        .config(Bitmap.Config.RGB_565)
                        .placeholder(R.mipmap.default_icon)
                        .error(R.mipmap.default_icon)
                        .noFade()
                        .into(holder.roundImage);
            } else {
                Picasso.get().cancelRequest(holder.roundImage);
                holder.roundImage.setImageResource(R.mipmap.default_icon);
            }
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = null;
                    // Type 1 opens the luxury detail by id. Type 2 opens the shop with the id as
                    // "originId". Type 3 opens the final goods list by category name and code,
                    // with typeCode 2. Other types build no intent.
                    switch (type) {
                        case 1:
                            intent = LuxuryDetailActivity.newIntent(context, item.getId());
                            break;
                        case 2:
                            intent = new Intent(context, FantasyShopActivity.class);
                            intent.putExtra("originId", item.getId());
                            break;
                        case 3:
                            intent = new Intent(context, FinalSortGoodsListActivity.class);
                            intent.putExtra("name", item.getName());
                            intent.putExtra("home_search_code", item.getCategoryCode());
                            intent.putExtra("typeCode", 2);
                            break;
                    }
                    if (!CheckUtil.isEmpty(intent)) {
                        context.startActivity(intent);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // A null or empty list gives 0. More than six items gives 7, which is six items plus the
        // more tile. Otherwise the result is the size itself, so 3 items give 3.
        return CheckUtil.isEmpty(dataList) ? 0 : dataList.size() > 6 ? 7 : dataList.size();
    }

    /**
     * Each row holds both the item card and the more tile; bindItem makes exactly one of them
     * visible per position.
     */
    static class MyViewHolder extends RecyclerView.ViewHolder {

        private RelativeLayout       itemLayout;
        private CardView             cardView;
        private CustomRoundAngleImageView roundImage;
        private ImageView            collectionIcon;
        private RelativeLayout       collectionLayout;
        private RelativeLayout       moreLayout;

        public MyViewHolder(View v) {
            super(v);
            roundImage = (CustomRoundAngleImageView) v.findViewById(R.id.item_home_one_iv);
            collectionIcon = (ImageView) v.findViewById(R.id.item_home_one_collection);
            collectionLayout = (RelativeLayout) v.findViewById(R.id.item_home_one_collection_rl);
            cardView = (CardView) v.findViewById(R.id.item_home_one_rl);
            moreLayout = (RelativeLayout) v.findViewById(R.id.home_attention_one_adapter_more);
            itemLayout = (RelativeLayout) v.findViewById(R.id.item_home_one_rl_rl);
        }
    }
}
