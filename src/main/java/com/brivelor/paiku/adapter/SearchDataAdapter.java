/*
 * Shows auction goods from a search in a RecyclerView, with paging, favourite toggling, a
 * more/share dialog and a tap-through to goods details. The adapter owns its list: setGoods
 * replaces the contents and appendGoods adds a page, each sending the matching change
 * notification. onBindViewHolder fills a row and wires its three click handlers. When a row near
 * the end of a full page is bound, it asks loadMoreListener for the next page. Favourite taps go
 * to the onCollectionSearch given to the constructor; the more dialog is built on first use and
 * reused.
 */
package com.brivelor.paiku.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivelor.paiku.R;
import com.brivelor.paiku.activity.GoodsDetailsActivity;
import com.brivelor.paiku.baselibrary.util.CheckUtil;
import com.brivelor.paiku.baselibrary.util.StringUtils;
import com.brivelor.paiku.bean.AuctionGoodsChildren;
import com.brivelor.paiku.controller.App;
import com.brivelor.paiku.listener.OnLoadMoreDataListener;
import com.brivelor.paiku.view.CustomRoundAngleImageView;
import com.brivelor.paiku.widget.HomeMoreDialog;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class SearchDataAdapter extends RecyclerView.Adapter<SearchDataAdapter.MyViewHolder> {

    /**
     * Used to start the details activity and build the dialog. Row inflation uses App.getContext()
     * instead.
     */
    private Context context;
    /**
     * Created empty in the constructor and only cleared or added to afterwards, so the same
     * instance backs the adapter for its lifetime.
     */
    private List<AuctionGoodsChildren> goods;

    private OnLoadMoreDataListener loadMoreListener;

    private onCollectionSearch collectionListener;

    /**
     * Built on the first showMoreDialog call, then reused.
     */
    private HomeMoreDialog moreDialog;

    /**
     * collectionListener is called on every favourite tap with no null check, so it must be
     * supplied here.
     */
    public SearchDataAdapter(Context context, onCollectionSearch collectionListener) {
        this.context = context;
        this.collectionListener = collectionListener;

        goods = new ArrayList<>();
    }

    public void setOnLoadMoreDataListener(OnLoadMoreDataListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    /**
     * 设置拍品数据，替换之前的
     */
    public void setGoods(List<AuctionGoodsChildren> list) {
        // A null or empty list clears the current rows.
        if (CheckUtil.isEmpty(list)) {
            goods.clear();
            notifyDataSetChanged();
            return;
        }
        // Clearing and refilling keeps the same list instance. With 60 old rows and 30 new ones,
        // the adapter ends with 30 rows and a full refresh.
        if (!CheckUtil.isEmpty(goods)) {
            goods.clear();
        }
        goods.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * 把新的数据添加跟之前数据一起显示
     */
    public void appendGoods(List<AuctionGoodsChildren> list) {
        if (CheckUtil.isEmpty(list)) {
            return;
        }
        goods.addAll(list);
        // The start index is the old size. With 30 rows, appending 30 gives size 60 and notifies
        // 30 rows inserted from index 30, so only the new rows are bound and animated.
        notifyItemRangeInserted(goods.size() - list.size(), list.size());
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(App.getContext()).inflate(R.layout.item_home_two, null);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

        final AuctionGoodsChildren item = goods.get(position);

        // Only "Y" marks a favourite. Both branches set the icon so a recycled holder does not
        // keep the previous item's state.
        if ("Y".equals(item.getIsCol())) {
            holder.collectionIcon.setImageResource(R.mipmap.home_collection_true);
        } else {
            holder.collectionIcon.setImageResource(R.mipmap.home_collection_false);
        }

        holder.nameText.setText("Lot " + item.getLotNum() + ": " + item.getGoodsName());

        // The cast drops the fraction, so 1999.9 shows as 1999. It follows the price unit string
        // directly, with no space.
        holder.priceText.setText(item.getPriceUnit() + (int) item.getStartPrice());

        holder.timeText.setText(item.getStartTimeStr());

        // The listener receives the icon view as well as the item, so it can change that row's
        // icon after handling the tap.
        holder.collectionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                collectionListener.onCollectionClick(item, holder.collectionIcon);
            }
        });

        holder.moreLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showMoreDialog(item.getAuctionId(), item.getId(), item.getGoodsName(), item.getGoodsDesc(), item.getThumbnailUrl());
            }
        });


        // Color.parseColor throws IllegalArgumentException for a string it cannot parse. Without a
        // colour, the default icon becomes the background.
        if (!CheckUtil.isEmpty(item.getImageColor())) {
            holder.thumbnailView.setBackgroundColor(Color.parseColor(item.getImageColor()));
        } else {
            holder.thumbnailView.setBackgroundResource(R.mipmap.default_icon);
        }

        // No placeholder is set, so the background chosen above shows while loading. On error the
        // default icon is drawn.
        if (!CheckUtil.isEmpty(goods.get(position).getThumbnailUrl())) {
            Picasso.get().load(StringUtils.getImageUrl(goods.get(position).getThumbnailUrl(), "?imageMogr2/thumbnail/!676/format/jpg"))
                    .config(Bitmap.Config.RGB_565).memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                    .error(R.mipmap.default_icon)
                    .noFade()
                    .into(holder.thumbnailView);

        } else {
            // Cancelling stops a load started for an earlier item on this recycled holder from
            // landing here later. Clearing the drawable leaves only the background visible.
            Picasso.get().cancelRequest(holder.thumbnailView);
            holder.thumbnailView.setImageDrawable(null);
        }

        // Opens the details screen with the item's id under the key "productId".
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intentDetails = new Intent(context, GoodsDetailsActivity.class);
                intentDetails.putExtra("productId", item.getId());
                context.startActivity(intentDetails);
            }
        });

        // 每页30条，滑到倒数第10条时加载下一页
        if (goods.size() % 30 == 0 && position == goods.size() - 10) {
            // With 30 rows, binding position 20 requests more; with 60, position 50 does. If a
            // page comes back short, for example 45 rows, 45 % 30 is not 0, so no further request
            // is made. Binding that row again, for example after scrolling back, sends the request
            // again.
            if (!CheckUtil.isEmpty(loadMoreListener)) {
                loadMoreListener.onLoadMore3();
            }
        }


    }

    @Override
    public int getItemCount() {
        return CheckUtil.isEmpty(goods) ? 0 : goods.size();
    }

    /**
     * priceTitleText is only looked up here to make it bold; binding never changes its text.
     */
    static class MyViewHolder extends RecyclerView.ViewHolder {

        private CustomRoundAngleImageView thumbnailView;//缩略图
        private ImageView collectionIcon;//收藏图标
        private TextView priceTitleText; //价格title
        private TextView priceText; //竞拍价格
        private RelativeLayout moreLayout; //分享 收藏
        private TextView timeText;//开始时间
        private TextView nameText;//标的name
        private RelativeLayout collectionLayout; //收藏

        public MyViewHolder(View view) {
            super(view);
            thumbnailView = (CustomRoundAngleImageView) view.findViewById(R.id.item_home_two_iv);
            collectionIcon = (ImageView) view.findViewById(R.id.item_home_two_collection);
            priceTitleText = (TextView) view.findViewById(R.id.item_home_two_price_title);
            priceText = (TextView) view.findViewById(R.id.item_home_two_price);
            moreLayout = (RelativeLayout) view.findViewById(R.id.item_home_two_more);
            timeText = (TextView) view.findViewById(R.id.item_home_two_time);
            nameText = (TextView) view.findViewById(R.id.item_home_two_name);
            collectionLayout = (RelativeLayout) view.findViewById(R.id.item_home_one_collection_rl);

            // Fake bold is set on the paint once at creation, and recycled holders keep it.
            setBoldText(priceTitleText);
            setBoldText(priceText);
        }

        private void setBoldText(TextView view) {
            view.getPaint().setFakeBoldText(true);
        }
    }

    public interface onCollectionSearch {
        void onCollectionClick(AuctionGoodsChildren item, ImageView urlPoint);
    }

    /**
     * Each call overwrites the ids, share fields and picture before showing the shared dialog. The
     * goods name goes to setShareContent and the description to setShareTitle.
     */
    private void showMoreDialog(String activityId, String goodsId, String title, String content, String picUrl) {
        if (CheckUtil.isEmpty(moreDialog)) {
            moreDialog = new HomeMoreDialog(context);
        }
        moreDialog.setOriginId(activityId).setGoodsId(goodsId).setShareContent(title).setShareTitle(content).setPicUrl(picUrl).show();

    }

}
