/*
 * Lists search results as goods cards that use the same card layout as the home feed, each card
 * bound from an AuctionGoodsChildren in a list the adapter owns. setItems fills the list, addItems
 * appends later pages, and an OnLoadMoreDataListener is asked for more when binding nears the end
 * of a full 30-row page. Collection taps go to the adapter's own OnFantasySearchCollectionListen,
 * the more button opens one shared dialog, and tapping a card starts LuxuryDetailActivity for that
 * goods id.
 */
package com.brivelor.paiku.adapter.luxury;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.text.TextPaint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivelor.paiku.R;
import com.brivelor.paiku.activity.LuxuryDetailActivity;
import com.brivelor.paiku.baselibrary.util.CheckUtil;
import com.brivelor.paiku.baselibrary.util.StringUtils;
import com.brivelor.paiku.bean.AuctionGoodsChildren;
import com.brivelor.paiku.controller.App;
import com.brivelor.paiku.listener.OnLoadMoreDataListener;
import com.brivelor.paiku.view.CustomRoundAngleImageView;
import com.brivelor.paiku.widget.LuxuryHomeMoreDialog;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class LuxurySearchGoodsAdapter extends RecyclerView.Adapter {

    /**
     * Created in the constructor and changed only by clear and addAll, so callers' lists are
     * copied in and never kept.
     */
    private List<AuctionGoodsChildren> items;
    private Context context;
    private LuxurySearchGoodsAdapter.OnFantasySearchCollectionListen collectionListener;
    private OnLoadMoreDataListener loadMoreListener;
    private LuxuryHomeMoreDialog moreDialog;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((MyViewHolder) holder, position);
    }

    public LuxurySearchGoodsAdapter(Context context, LuxurySearchGoodsAdapter.OnFantasySearchCollectionListen listen) {
        this.context = context;
        this.collectionListener = listen;
        items = new ArrayList<>();
    }

    public void setOnLoadMoreDataListener(OnLoadMoreDataListener listen) {
        this.loadMoreListener = listen;
    }

    /**
     * A null or empty list is ignored and the previous results stay on screen, so a search with no
     * hits does not empty the list through this method.
     */
    public void setItems(List<AuctionGoodsChildren> list) {
        if (!CheckUtil.isEmpty(list)) {
            if (!CheckUtil.isEmpty(items)) {
                items.clear();
            }
            items.addAll(list);
            notifyDataSetChanged();
        }
    }

    /**
     * New rows start at the old size. Example: 60 rows plus 30 more notifies the inserted range
     * starting at 60 with a count of 30.
     */
    public void addItems(List<AuctionGoodsChildren> list) {
        if (!CheckUtil.isEmpty(list)) {
            items.addAll(list);
            notifyItemRangeInserted(items.size() - list.size(), list.size());
        }
    }

    /**
     * Receives the tapped item together with the same ImageView whose image bindItem sets from
     * isCol.
     */
    public interface OnFantasySearchCollectionListen {
        void onCollectionClick(AuctionGoodsChildren bean, ImageView collectionIcon);
    }

    public MyViewHolder createItemHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(App.getAppContext()).inflate(R.layout.item_luxury_home_two, parent, false);
        return new MyViewHolder(view);
    }

    public void bindItem(MyViewHolder holder, int position) {
        AuctionGoodsChildren bean = items.get(position);
        // Only the exact string "Y" in isCol shows the filled icon; null and every other value
        // show the empty one.
        if ("Y".equals(bean.getIsCol())) {
            holder.collectionIcon.setImageResource(R.mipmap.home_collection_true);
        } else {
            holder.collectionIcon.setImageResource(R.mipmap.home_collection_false);
        }
        // Visibility of the discount and old-price views is set in both branches, which stops a
        // reused card from showing the previous result's discount.
        if ("Y".equals(bean.getIsDiscount())) {
            //是打折商品
            holder.discountView.setVisibility(View.VISIBLE);
            holder.oldPriceView.setVisibility(View.VISIBLE);
            //打折
            holder.discountView.setText(bean.getPriceDiscount()+"折");
            //原价
            holder.oldPriceView.setText(bean.getPriceUnit()+""+bean.getPrimaryPrice());
            holder.oldPriceView.getPaint().setAntiAlias(true);
            // setFlags overwrites all paint flags, so the strike-through line and anti-aliasing
            // are both set here together.
            holder.oldPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        } else {
            //不是打折商品
            holder.discountView.setVisibility(View.GONE);
            holder.oldPriceView.setVisibility(View.GONE);
        }
        holder.timeView.setText(bean.getGoodsBrand());
        holder.nameView.setText(bean.getGoodsName());
        holder.priceView.setText(bean.getPriceUnit()+bean.getPrice());
        if (!CheckUtil.isEmpty(bean.getThumbnailUrl())) {
            // Memory caching is bypassed in both directions: NO_CACHE skips the memory lookup and
            // NO_STORE keeps the decoded bitmap out of the memory cache, so each bind loads the
            // image again from disk or network.
            Picasso.get().load(StringUtils.getImageUrl(bean.getThumbnailUrl(), "?imageMogr2/thumbnail/!676"))
                    .config(Bitmap.Config.RGB_565)
                    .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                    .placeholder(R.mipmap.default_icon)
                    .error(R.mipmap.default_icon)
                    .noFade().into(holder.goodsImage);
        } else {
            // Stops a pending load for the holder's previous item, which could otherwise finish
            // later and cover the default icon.
            Picasso.get().cancelRequest(holder.goodsImage);
            holder.goodsImage.setImageResource(R.mipmap.default_icon);
        }
        // The listener sits on the icon itself, not on a surrounding layout, so only taps on the
        // icon report a collection.
        holder.collectionIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                collectionListener.onCollectionClick(bean, holder.collectionIcon);
            }
        });
        holder.moreLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMoreDialog(bean.getId(), bean.getShopId(), bean.getThumbnailUrl(), bean.getGoodsDesc(), bean.getGoodsName());
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = LuxuryDetailActivity.newIntent(context, bean.getId());
                context.startActivity(intent);
            }
        });
        // Without a listener nothing is checked. Otherwise the page rule applies: 90 rows fire at
        // position 80, and a total such as 75 that is not a multiple of 30 never fires.
        if (!CheckUtil.isEmpty(loadMoreListener)) {
            if (items.size() % 30 == 0 && position == items.size() - 10) {
                loadMoreListener.onLoadMore3();
            }
        }
    }

    @Override
    public int getItemCount() {
        return CheckUtil.isEmpty(items) ? 0 : items.size();
    }

    /**
     * The card views match the home adapter's except that no collection wrapper layout is looked
     * up; the price is drawn fake-bold.
     */
    static class MyViewHolder extends RecyclerView.ViewHolder {
        private CustomRoundAngleImageView goodsImage;
        private ImageView collectionIcon;
        private TextView priceView, nameView, timeView,discountView;
        private RelativeLayout moreLayout;
        private TextView oldPriceView;

        public MyViewHolder(View view) {
            super(view);
            goodsImage = view.findViewById(R.id.item_home_two_iv);
            collectionIcon = view.findViewById(R.id.item_home_two_collection);
            priceView = view.findViewById(R.id.item_home_two_price);
            moreLayout = view.findViewById(R.id.item_home_two_more);
            nameView = view.findViewById(R.id.item_home_two_name);
            timeView = view.findViewById(R.id.item_home_two_time);
            discountView = view.findViewById(R.id.item_goods_tv_off);
            oldPriceView = view.findViewById(R.id.item_home_luxury_old_price);
            makeBold(priceView);
        }
        private void makeBold(TextView text) {
            TextPaint paint = text.getPaint();
            paint.setFakeBoldText(true);
        }
    }

    /**
     * Reuses a single dialog per adapter, created on first use, and resets its goods id, picture,
     * description and title before each show.
     */
    private void showMoreDialog(final String goodsId, final String shopId, String picUrl, String desc, String title) {
        if (CheckUtil.isEmpty(moreDialog)) {
            moreDialog = new LuxuryHomeMoreDialog(context);
        }
        moreDialog.setGoodsId(goodsId)
                .setPicUrl(picUrl)
                .setDescription(desc)
                .setTitle(title)
                .show();
    }
}
