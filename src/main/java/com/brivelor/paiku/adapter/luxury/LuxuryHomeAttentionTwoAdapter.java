/*
 * Lists goods cards for a luxury home feed in a single view type, each card bound from a
 * HomeDataBean in a list the adapter owns. The host fills the list with setItems, appends pages
 * with addItems, and receives an onLoadMore3 callback when binding reaches ten rows before the end
 * of a full page. Each card routes taps three ways: the collection area reports to the
 * OnGoodsCollectionListen given at construction, the more area opens a dialog shared by every
 * card, and the card itself starts LuxuryDetailActivity.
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
import com.brivelor.paiku.bean.HomeDataBean;
import com.brivelor.paiku.controller.App;
import com.brivelor.paiku.listener.OnGoodsCollectionListen;
import com.brivelor.paiku.listener.OnLoadMoreDataListener;
import com.brivelor.paiku.view.CustomRoundAngleImageView;
import com.brivelor.paiku.widget.LuxuryHomeMoreDialog;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class LuxuryHomeAttentionTwoAdapter extends RecyclerView.Adapter {

    /**
     * Created empty in the constructor and afterwards only cleared or appended to, so it is never
     * null and never the caller's own list, because rows are copied in with addAll.
     */
    private List<HomeDataBean> items;
    private Context context;
    private LuxuryHomeMoreDialog moreDialog;
    private OnGoodsCollectionListen collectionListener;
    private OnLoadMoreDataListener loadMoreListener;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((MyViewHolder) holder, position);
    }

    public LuxuryHomeAttentionTwoAdapter(Context context, OnGoodsCollectionListen listen) {
        this.context = context;
        this.collectionListener = listen;
        items = new ArrayList<>();
    }

    public void setOnLoadMoreDataListener(OnLoadMoreDataListener listen) {
        this.loadMoreListener = listen;
    }

    /**
     * Replaces the contents only when the new list has entries; a null or empty list is ignored,
     * so this method cannot clear the feed.
     */
    public void setItems(List<HomeDataBean> list) {
        if (!CheckUtil.isEmpty(list)) {
            if (!CheckUtil.isEmpty(items)) {
                items.clear();
            }
            items.addAll(list);
            notifyDataSetChanged();
        }
    }

    /**
     * Appends one page and notifies only the new range. Example: 30 rows plus a page of 30 gives
     * notifyItemRangeInserted(30, 30).
     */
    public void addItems(List<HomeDataBean> list) {
        if (!CheckUtil.isEmpty(list)) {
            items.addAll(list);
            notifyItemRangeInserted(items.size() - list.size(), list.size());
        }
    }

    public MyViewHolder createItemHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(App.getAppContext()).inflate(R.layout.item_luxury_home_two, parent, false);
        return new MyViewHolder(view);
    }

    public void bindItem(MyViewHolder holder, int position) {
        HomeDataBean bean = items.get(position);
        // Only the exact string "Y" counts as collected; null or any other value shows the empty
        // icon.
        if ("Y".equals(bean.getIsCol())) {
            holder.collectionIcon.setImageResource(R.mipmap.home_collection_true);
        } else {
            holder.collectionIcon.setImageResource(R.mipmap.home_collection_false);
        }
        // Both branches set the visibility of the discount and old-price views, so a reused card
        // never keeps the discount of the item it showed before.
        if ("Y".equals(bean.getIsDiscount())) {
            //是打折商品
            holder.discountView.setVisibility(View.VISIBLE);
            holder.oldPriceView.setVisibility(View.VISIBLE);
            //打折
            holder.discountView.setText(bean.getPriceDiscount()+"折");
            //原价
            holder.oldPriceView.setText(bean.getPriceUnit()+""+bean.getPrimaryPrice());
            holder.oldPriceView.getPaint().setAntiAlias(true);
            // setFlags replaces every flag on the paint, so anti-aliasing stays on only because it
            // is listed again next to strike-through.
            holder.oldPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        } else {
            //不是打折商品
            holder.discountView.setVisibility(View.GONE);
            holder.oldPriceView.setVisibility(View.GONE);
        }
        holder.timeView.setText(bean.getGoodsBrand());
        holder.nameView.setText(bean.getGoodsName());
        holder.priceView.setText(bean.getPriceUnit()+bean.getPrice());
        // With no thumbnail nothing is loaded, and the image view shows the default icon.
        if (!CheckUtil.isEmpty(bean.getThumbnailUrl())) {
            // Asks for a thumbnail version of the image by adding a processing suffix through
            // StringUtils.getImageUrl. It decodes as RGB_565, at 2 bytes per pixel instead of 4,
            // and shows the default icon while loading or on error, with no fade-in.
            Picasso.get().load(StringUtils.getImageUrl(bean.getThumbnailUrl(), "?imageMogr2/thumbnail/!676"))
                    .config(Bitmap.Config.RGB_565)
                    .placeholder(R.mipmap.default_icon)
                    .error(R.mipmap.default_icon)
                    .noFade().into(holder.goodsImage);
        } else {
            // Cancelling matters for reused holders: a load started for an earlier item could
            // otherwise finish later and replace the default icon.
            Picasso.get().cancelRequest(holder.goodsImage);
            holder.goodsImage.setImageResource(R.mipmap.default_icon);
        }
        // Listeners are set again on every bind, so each closure captures this position's bean and
        // holder rather than those of an earlier item.
        holder.collectionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                collectionListener.onCollectionClick(bean, holder.collectionIcon, 0);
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
        // Fires only when the row count is a whole number of 30-row pages and this row is ten from
        // the end. Example: with 30 rows, binding position 20 calls onLoadMore3; after a second
        // full page (60) the trigger is position 50; a short page that leaves 45 rows never
        // matches again. Binding the same row again, as when scrolling back, repeats the call.
        if (items.size() % 30 == 0 && position == items.size() - 10) {
            if (!CheckUtil.isEmpty(loadMoreListener)) {
                loadMoreListener.onLoadMore3();
            }
        }
    }

    @Override
    public int getItemCount() {
        return CheckUtil.isEmpty(items) ? 0 : items.size();
    }

    static class MyViewHolder extends RecyclerView.ViewHolder {
        private CustomRoundAngleImageView goodsImage;
        private ImageView collectionIcon;
        private TextView priceView, nameView, timeView,discountView;
        private RelativeLayout moreLayout, collectionLayout;
        private TextView oldPriceView;

        public MyViewHolder(View view) {
            super(view);
            goodsImage = view.findViewById(R.id.item_home_two_iv);
            collectionIcon = view.findViewById(R.id.item_home_two_collection);
            priceView = view.findViewById(R.id.item_home_two_price);
            moreLayout = view.findViewById(R.id.item_home_two_more);
            nameView = view.findViewById(R.id.item_home_two_name);
            timeView = view.findViewById(R.id.item_home_two_time);
            collectionLayout = view.findViewById(R.id.item_home_two_collection_rl);
            discountView = view.findViewById(R.id.item_goods_tv_off);
            oldPriceView = view.findViewById(R.id.item_home_luxury_old_price);
            // Fake bold is set once at creation, because the price view's paint keeps it across
            // every later bind.
            makeBold(priceView);
        }
        private void makeBold(TextView text) {
            TextPaint paint = text.getPaint();
            paint.setFakeBoldText(true);
        }
    }

    /**
     * One dialog per adapter, created on first use and then reused, with its goods id, picture,
     * description and title overwritten before each show.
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
