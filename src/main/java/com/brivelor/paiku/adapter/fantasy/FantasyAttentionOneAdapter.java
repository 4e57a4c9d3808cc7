/*
 * Shows up to six items of one home-page section as image cards, plus a seventh "more" cell when
 * the list holds more than six. The viewType passed to the constructor, not RecyclerView's view
 * type, picks the section. It decides which screen a tap opens and with which extras, whether the
 * collection icon appears, and how the thumbnail URL is built. replaceItems swaps in a new list
 * and redraws everything. Each bind then sets up either the more cell at position 6 or a normal
 * card from items.
 */
package com.brivelor.paiku.adapter.fantasy;

import android.annotation.SuppressLint;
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
import com.brivelor.paiku.activity.FantasyGoodsActivity;
import com.brivelor.paiku.activity.FantasyShopActivity;
import com.brivelor.paiku.activity.FinalSortGoodsListActivity;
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

public class FantasyAttentionOneAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<HomeDataBean> items;
    private OnGoodsCollectionListen collectionListener;
    /**
     * Section selector fixed at construction. Values 1 to 4 are handled; any other value still
     * draws cards, but taps open nothing and collection clicks are ignored.
     */
    private int viewType;

    public FantasyAttentionOneAdapter(Context context, OnGoodsCollectionListen collectionListener, int viewType) {
        this.context = context;
        this.collectionListener = collectionListener;
        this.viewType = viewType;

        // Starts as an empty list; only replaceItems fills it.
        items = new ArrayList<>();
    }

    public void replaceItems(List<HomeDataBean> list) {
        // When CheckUtil reports the new list empty, nothing changes and no notification is sent,
        // so this method cannot clear a section.
        if (!CheckUtil.isEmpty(list)) {
            if (!CheckUtil.isEmpty(items)) {
                items.clear();
            }
            items.addAll(list);
            notifyDataSetChanged();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        return inflateViewHolder(parent, viewType);
    }

    public MyViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        @SuppressLint("InflateParams")
        View view = LayoutInflater.from(App.getInstance()).inflate(R.layout.item_fantasy_home_one, null);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((MyViewHolder) holder, position);
    }

    public void bindItem(final MyViewHolder holder, final int position) {
        // getItemCount only reaches index 6 when there are more than six items, so position 6 is
        // always the overflow cell and items.get(6) is never shown. The card and the more layout
        // are toggled in both branches because holders are recycled between the two roles.
        if (position == 6) {
            //位置6显示更多
            holder.moreLayout.setVisibility(View.VISIBLE);
            holder.cardView.setVisibility(View.GONE);
            holder.moreLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = null;
                    // Section 1 opens recently viewed goods, and 3 opens more categories. Sections
                    // 2 and 4 open the same shop screen and differ only in title and
                    // home_search_type (3 versus 4).
                    switch (viewType) {
                        case 1:
                            intent = new Intent(context, MoreGoodsActivity.class);
                            intent.putExtra("title_name", "最近浏览");
                            intent.putExtra("activity_type", "fantasyRecentlyViewed");
                            break;
                        case 2:
                            intent = new Intent(context, MoreAuctionShopActivity.class);
                            intent.putExtra("title_name", "看过的商店");
                            intent.putExtra("home_search_type", 3);

                            break;
                        case 3:
                            intent = new Intent(context, MoreCategoryActivity.class);
                            intent.putExtra("home_search_type", 1);
                            break;
                        case 4:
                            intent = new Intent(context, MoreAuctionShopActivity.class);
                            intent.putExtra("title_name", "收藏的商店");
                            intent.putExtra("home_search_type", 4);
                            break;
                        default:
                            break;
                    }
                    // intent stays null for an unhandled viewType, and this check stops
                    // startActivity from being called then.
                    if (!CheckUtil.isEmpty(intent)) {
                        context.startActivity(intent);
                    }
                }
            });
        } else {
            holder.moreLayout.setVisibility(View.GONE);
            holder.cardView.setVisibility(View.VISIBLE);
            final HomeDataBean item = items.get(position);
            //显示是否被收藏
            if (viewType == 3) {
                holder.collectionIcon.setVisibility(View.GONE);
            } else {
                holder.collectionIcon.setVisibility(View.VISIBLE);
                if ("Y".equals(item.getIsCol())) {
                    holder.collectionIcon.setImageResource(R.mipmap.home_collection_true);
                } else {
                    holder.collectionIcon.setImageResource(R.mipmap.home_collection_false);
                }
            }


            holder.collectionLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Only section 1 (mode 0) and sections 2 or 4 (mode 2) reach the listener. It
                    // receives the item and the icon view itself.
                    if (viewType == 1) {
                        collectionListener.onCollectionClick(item, holder.collectionIcon, 0);
                    } else if (viewType == 2 || viewType == 4) {
                        collectionListener.onCollectionClick(item, holder.collectionIcon, 2);

                    }
                }
            });

            String thumbUrl;
            // Category thumbnails are used as given; other sections pass the URL through
            // StringUtils.getImageUrl with a fixed image-processing suffix.
            if (viewType == 3) {
                 thumbUrl = item.getThumbnailUrl();
            } else {
                thumbUrl = StringUtils.getImageUrl(item.getThumbnailUrl(), "?imageMogr2/thumbnail/!592");
            }
            // With no URL, the pending load is cancelled so an older request cannot replace the
            // default icon on this recycled view.
            if (!CheckUtil.isEmpty(thumbUrl)) {
                Picasso.get()
                        .load(thumbUrl)
                        .config(Bitmap.Config.RGB_565)
                        .placeholder(R.mipmap.default_icon)
                        .error(R.mipmap.default_icon)
                        .noFade()
                        .into(holder.thumbImage);
            } else {
                Picasso.get().cancelRequest(holder.thumbImage);
                holder.thumbImage.setImageResource(R.mipmap.default_icon);
            }
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = null;
                    // Goods open FantasyGoodsActivity under productId. Shops (2 and 4) open
                    // FantasyShopActivity under originId. Categories pass name, category code and
                    // a fixed typeCode of 1.
                    switch (viewType) {
                        case 1:
                            intent = new Intent(context, FantasyGoodsActivity.class);
                            intent.putExtra("productId", item.getId());
                            break;
                        case 2:
                            intent = new Intent(context, FantasyShopActivity.class);
                            intent.putExtra("originId", item.getId());
                            break;
                        case 3:
                            intent = new Intent(context, FinalSortGoodsListActivity.class);
                            intent.putExtra("name", item.getName());
                            intent.putExtra("home_search_code", item.getCategoryCode());
                            intent.putExtra("typeCode", 1);
                            break;
                        case 4:
                            intent = new Intent(context, FantasyShopActivity.class);
                            intent.putExtra("originId", item.getId());
                            break;
                        default:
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
        // Caps the count at seven. For example, 0 items give 0, 6 give 6, and 10 give 7: six cards
        // plus the more cell.
        return CheckUtil.isEmpty(items) ? 0 : items.size() > 6 ? 7 : items.size();
    }

    /**
     * Holds both the card and the more layout, so one row type serves either role.
     */
    static class MyViewHolder extends RecyclerView.ViewHolder {
        private CustomRoundAngleImageView thumbImage;
        private ImageView collectionIcon;
        private RelativeLayout collectionLayout;
        private CardView cardView;
        private RelativeLayout moreLayout;

        public MyViewHolder(View view) {
            super(view);
            thumbImage = (CustomRoundAngleImageView) view.findViewById(R.id.item_home_one_iv);
            collectionIcon = (ImageView) view.findViewById(R.id.item_home_one_collection);
            collectionLayout = (RelativeLayout) view.findViewById(R.id.item_home_one_collection_rl);
            cardView = (CardView) view.findViewById(R.id.item_home_one_rl);
            moreLayout = (RelativeLayout) view.findViewById(R.id.home_attention_one_adapter_more);
        }
    }
}
