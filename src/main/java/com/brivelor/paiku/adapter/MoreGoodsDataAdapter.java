/*
 * Shows a paged grid of MoreGoodsBean items in one of three layouts chosen by mode: 0 for the
 * lot/start-price style, 1 for the shop-price style, and any other value for the brand/discount
 * style. setGoods replaces the list and appendGoods adds a page. While binding, the adapter asks
 * the MoreGoodsCollectionListen for the next page when the list size is a whole number of 30-item
 * pages. Favourite taps go to the same listener. The "more" button opens one of three share
 * dialogs, and a row tap opens a detail screen; both depend on mode.
 */
package com.brivelor.paiku.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivelor.paiku.R;
import com.brivelor.paiku.activity.FantasyGoodsActivity;
import com.brivelor.paiku.activity.GoodsDetailsActivity;
import com.brivelor.paiku.activity.LuxuryDetailActivity;
import com.brivelor.paiku.baselibrary.util.CheckUtil;
import com.brivelor.paiku.baselibrary.util.StringUtils;
import com.brivelor.paiku.bean.MoreGoodsBean;
import com.brivelor.paiku.controller.App;
import com.brivelor.paiku.view.CustomRoundAngleImageView;
import com.brivelor.paiku.widget.FantasyHomeMoreDialog;
import com.brivelor.paiku.widget.HomeMoreDialog;
import com.brivelor.paiku.widget.LuxuryHomeMoreDialog;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class MoreGoodsDataAdapter extends RecyclerView.Adapter<MoreGoodsDataAdapter.MyViewHolder> {
    private Context context;
    /**
     * Fixed for the adapter's life. It selects the row layout in onBindViewHolder, the dialog in
     * showMoreDialog and the detail screen in the row click handler.
     */
    private int mode;
    private MoreGoodsCollectionListen collectionListener;
    private List<MoreGoodsBean> goods;
    /**
     * The three dialogs are created lazily on first use and then reused for later taps, so only
     * the one matching mode is ever built.
     */
    private HomeMoreDialog homeDialog;
    private FantasyHomeMoreDialog fantasyDialog;
    private LuxuryHomeMoreDialog luxuryDialog;

    public MoreGoodsDataAdapter(Context context, MoreGoodsCollectionListen collectionListener, int mode) {
        this.context = context;
        this.collectionListener = collectionListener;
        this.mode = mode;
        goods = new ArrayList<>();
    }

    /**
     * An empty or null list is ignored and leaves the current items in place. A non-empty list
     * replaces all items and refreshes the whole view.
     */
    public void setGoods(List<MoreGoodsBean> list) {
        if (!CheckUtil.isEmpty(list)) {
            if (!CheckUtil.isEmpty(goods)) {
                goods.clear();
            }
            goods.addAll(list);
            notifyDataSetChanged();
        }
    }

    public void appendGoods(List<MoreGoodsBean> list) {
        if (!CheckUtil.isEmpty(list)) {
            goods.addAll(list);
            // The inserted range starts at the old size. For example, 30 items plus a page of 30
            // gives a start of 60 - 30 = 30 and a count of 30.
            notifyItemRangeInserted(goods.size() - list.size(), list.size());
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated from the application context against the parent, not from the adapter's context.
        View view = LayoutInflater.from(App.getAppContext()).inflate(R.layout.item_more_data, parent, false);
        return new MyViewHolder(view);
    }

    @SuppressLint("ResourceType")
    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        final MoreGoodsBean goodsBean = goods.get(position);
        // 设置收藏图标
        if ("Y".equals(goodsBean.getIsCol())) {
            holder.collectionIcon.setImageResource(R.mipmap.home_collection_true);
        } else {
            holder.collectionIcon.setImageResource(R.mipmap.home_collection_false);
        }
        // 分别设置不同的数据
        if (mode == 0) {
            holder.goodsImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
            holder.rootLayout.setPadding(0, 0, 0, 0);
            holder.priceTitleText.setVisibility(View.VISIBLE);
            holder.priceText.setVisibility(View.VISIBLE);
            holder.mallPriceText.setVisibility(View.GONE);
            holder.discountText.setVisibility(View.GONE);
            holder.luxuryPriceLayout.setVisibility(View.GONE);
            holder.nameText.setText("Lot " + goodsBean.getLotNum() + ": " + goodsBean.getEngName());
            // The start price is cast to int, which drops any fraction. For example, 1999.5 with a
            // unit of "$" shows "$1999".
            holder.priceText.setText(goodsBean.getPriceUnit() + (int) goodsBean.getStartPrice());
            holder.timeText.setText(goodsBean.getStartTimeStr());
        } else if (mode == 1) {
            holder.goodsImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
            holder.rootLayout.setPadding(0, 0, 0, 0);
            holder.priceTitleText.setVisibility(View.GONE);
            holder.priceText.setVisibility(View.GONE);
            holder.luxuryPriceLayout.setVisibility(View.GONE);
            holder.mallPriceText.setVisibility(View.VISIBLE);
            holder.discountText.setVisibility(View.GONE);
            holder.nameText.setText(goodsBean.getGoodsName());
            holder.mallPriceText.setText(goodsBean.getPriceUnit() + goodsBean.getPrice());
            holder.timeText.setText(goodsBean.getShopName());
        } else {
            holder.goodsImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            holder.rootLayout.setPadding(5, 5, 5, 5);
            holder.priceTitleText.setVisibility(View.GONE);
            holder.priceText.setVisibility(View.GONE);
            holder.mallPriceText.setVisibility(View.GONE);
            holder.luxuryPriceLayout.setVisibility(View.VISIBLE);
            // The struck-through original price and the discount label appear only when the item
            // is marked "Y". Otherwise both views are hidden so a recycled holder doesn't keep
            // them.
            if ("Y".equals(goodsBean.getIsDiscount())) {
                holder.discountText.setVisibility(View.VISIBLE);
                holder.oldPriceText.setVisibility(View.VISIBLE);
                holder.discountText.setText(goodsBean.getPriceDiscount() + "折");
                holder.oldPriceText.setText(goodsBean.getPriceUnit() + goodsBean.getPrimaryPrice());
                holder.oldPriceText.getPaint().setAntiAlias(true);//抗锯齿
                // setFlags replaces the paint's whole flag set with strike-through plus
                // anti-aliasing.
                holder.oldPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            } else {
                holder.discountText.setVisibility(View.GONE);
                holder.oldPriceText.setVisibility(View.GONE);
            }
            holder.nameText.setText(goodsBean.getGoodsName());
            holder.luxuryPriceText.setText(goodsBean.getPriceUnit() + goodsBean.getPrice());
            holder.timeText.setText(goodsBean.getGoodsBrand());
        }

        // 设置添加至收藏的监听
        holder.collectionLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                collectionListener.onCollectionClick(goodsBean, holder.collectionIcon, mode);
            }
        });
        // 设置更多按钮的弹窗
        holder.moreLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Arguments are passed by position, so the description arrives as shareUrl, the
                // Chinese name as shareTitle and the English name as shareContent. showMoreDialog
                // then routes these differently per mode.
                showMoreDialog(goodsBean.getId(), goodsBean.getShopId(), goodsBean.getAuctionId(),
                        goodsBean.getThumbnailUrl(), goodsBean.getGoodsDesc(), goodsBean.getGoodsName(), goodsBean.getEngName());
            }
        });
        // 显示图片
        if (!CheckUtil.isEmpty(goods.get(position).getImageColor())) {
            // The colour string is parsed with Color.parseColor, which takes forms such as
            // #RRGGBB. It fills the background until Picasso delivers the image.
            holder.goodsImage.setBackgroundColor(Color.parseColor(goods.get(position).getImageColor()));
        } else {
            holder.goodsImage.setBackgroundResource(R.mipmap.default_icon);
        }
        // The thumbnail is decoded as RGB_565, which uses 2 bytes per pixel instead of 4. NO_CACHE
        // and NO_STORE make Picasso neither read from nor write to its memory cache. If loading
        // fails, the default icon is shown.
        Picasso.get().load(StringUtils.getImageUrl(goods.get(position).getThumbnailUrl(), "?imageMogr2/thumbnail/!676/format/jpg"))
                .config(Bitmap.Config.RGB_565)
                .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                .error(R.mipmap.default_icon)
                .noFade()
                .into(holder.goodsImage);
        holder.itemView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if (mode == 2) {
                    context.startActivity(LuxuryDetailActivity.newIntent(context, goodsBean.getId()));
                } else {
                    // Mode 2 already returned above, so mode 0 opens the goods detail screen and
                    // any other mode opens the fantasy goods screen. Both receive the id under
                    // "productId".
                    Intent intent = new Intent(context, mode == 0 ? GoodsDetailsActivity.class : FantasyGoodsActivity.class);
                    intent.putExtra("productId", goodsBean.getId());
                    context.startActivity(intent);
                }
            }
        });
        // With 30 items, binding position 20 requests more. After a full page of 30 is appended,
        // the trigger moves to position 50 of 60. A short final page leaves the size off a
        // multiple of 30, so no further requests follow. An empty list never triggers, since
        // position -10 can't be bound.
        if (goods.size() % 30 == 0 && position == goods.size() - 10) {
            collectionListener.onLoadMore();
        }
    }

    @Override
    public int getItemCount() {
        // goods is created in the constructor and only cleared or appended to, so this returns its
        // size.
        return CheckUtil.isEmpty(goods) ? 0 : goods.size();
    }

    private void showMoreDialog(final String productId, final String shopId, final String acutionId,
                                final String shareImg, final String shareUrl,
                                final String shareTitle, final String shareContent) {
        // Each dialog's setters return the dialog, so the chain ends in show. The values set on a
        // reused dialog overwrite those from the previous tap.
        if (mode == 0) {
            if (CheckUtil.isEmpty(homeDialog)) {
                homeDialog = new HomeMoreDialog(context);
            }
            // Mode 0 puts the description into the share title, sends the auction id as the origin
            // id and the English name as the share content.
            homeDialog.setShareTitle(shareUrl).setGoodsId(productId).setOriginId(acutionId).setPicUrl(shareImg)
                    .setShareContent(shareContent).show();
        } else if (mode == 1) {
            if (CheckUtil.isEmpty(fantasyDialog)) {
                fantasyDialog = new FantasyHomeMoreDialog(context);
            }
            // Mode 1 uses the shop id as the origin id, and the Chinese name as the share content.
            fantasyDialog.setGoodsId(productId).setOriginId(shopId).setImageUrl(shareImg)
                    .setShareSubtitle(shareUrl).setShareContent(shareTitle).show();
        } else {
            if (CheckUtil.isEmpty(luxuryDialog)) {
                luxuryDialog = new LuxuryHomeMoreDialog(context);
            }
            // The luxury dialog gets no origin id and shows the description and the Chinese name.
            luxuryDialog.setGoodsId(productId).setPicUrl(shareImg)
                    .setDescription(shareUrl).setTitle(shareTitle).show();
        }
    }

    static class MyViewHolder extends RecyclerView.ViewHolder {
        private CustomRoundAngleImageView goodsImage;
        private ImageView collectionIcon;
        private TextView priceTitleText;
        private TextView priceText;
        private TextView mallPriceText;
        private TextView nameText;
        private TextView timeText;
        private RelativeLayout moreLayout;
        private RelativeLayout collectionLayout;
        private TextView discountText;
        private LinearLayout luxuryPriceLayout;
        private TextView oldPriceText;
        private TextView luxuryPriceText;
        private RelativeLayout rootLayout;

        public MyViewHolder(View itemView) {
            super(itemView);
            goodsImage = itemView.findViewById(R.id.item_home_two_iv);
            collectionIcon = itemView.findViewById(R.id.item_home_two_collection);
            priceTitleText = itemView.findViewById(R.id.item_home_two_price_title);
            priceText = itemView.findViewById(R.id.item_home_two_price);
            moreLayout = itemView.findViewById(R.id.item_home_two_more);
            timeText = itemView.findViewById(R.id.item_home_two_time);
            nameText = itemView.findViewById(R.id.item_home_two_name);
            mallPriceText = itemView.findViewById(R.id.item_home_mall_price);
            collectionLayout = itemView.findViewById(R.id.item_home_one_collection_rl);
            discountText = itemView.findViewById(R.id.item_goods_tv_off);
            luxuryPriceLayout = itemView.findViewById(R.id.item_home_luxury_price_ll);
            oldPriceText = itemView.findViewById(R.id.item_home_luxury_old_price);
            luxuryPriceText = itemView.findViewById(R.id.item_home_luxury_price);
            rootLayout = itemView.findViewById(R.id.item_home_two_rl);
            makeBold(priceTitleText);
            makeBold(priceText);
            makeBold(mallPriceText);
            makeBold(luxuryPriceText);
        }

        /**
         * tv 设置加粗
         */
        private void makeBold(TextView view) {
            // Fake bold thickens the glyphs through the Paint, so it needs no bold font in the
            // layout.
            view.getPaint().setFakeBoldText(true);
        }
    }

    public interface MoreGoodsCollectionListen {
        /**
         * The icon view is passed so the listener can update the favourite state itself. mode
         * tells it which kind of goods the item is.
         */
        void onCollectionClick(MoreGoodsBean item, ImageView v, int mode);

        /**
         * Called from onBindViewHolder when the page-trigger condition holds. It can fire again if
         * that same position is bound again.
         */
        void onLoadMore();
    }
}
