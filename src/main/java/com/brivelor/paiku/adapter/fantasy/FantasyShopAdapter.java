/*
 * Shows a shop's goods as a list of cards. clearGoods empties the list and addGoods appends to it
 * with a full refresh. bindItem fills the name, price, thumbnail and collection state and wires
 * three taps: the collection icon goes to the shared goods-collection listener, the "more" area
 * opens one reused dialog, and the card opens the goods detail screen. There is no paging trigger
 * here, so every further page must be pushed in through addGoods.
 */
package com.brivelor.paiku.adapter.fantasy;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.text.TextPaint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivelor.paiku.R;
import com.brivelor.paiku.activity.FantasyGoodsActivity;
import com.brivelor.paiku.baselibrary.util.CheckUtil;
import com.brivelor.paiku.baselibrary.util.StringUtils;
import com.brivelor.paiku.bean.HomeDataBean;
import com.brivelor.paiku.listener.OnGoodsCollectionListen;
import com.brivelor.paiku.view.CustomRoundAngleImageView;
import com.brivelor.paiku.widget.FantasyHomeMoreDialog;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class FantasyShopAdapter extends RecyclerView.Adapter {

    private Context context;
    /**
     * Created in the constructor and only cleared or appended to, never replaced.
     */
    private List<HomeDataBean> goods;
    private OnGoodsCollectionListen collectionListener;
    private FantasyHomeMoreDialog moreDialog;

    public FantasyShopAdapter(Context context, OnGoodsCollectionListen collectionListener) {
        this.context = context;
        this.collectionListener = collectionListener;
        goods = new ArrayList<>();
    }

    /**
     * Empties the list and notifies the view.
     */
    public void clearGoods() {
        // The view is refreshed only when something was actually removed.
        if (!CheckUtil.isEmpty(goods)) {
            goods.clear();
            notifyDataSetChanged();
        }
    }

    /**
     * Appends rather than replaces; the parameter shadows the field, hence this.goods below. A
     * full refresh follows instead of a range insert.
     */
    public void addGoods(List<HomeDataBean> goods) {
        if (CheckUtil.isEmpty(goods)) {
            return;
        }

        this.goods.addAll(goods);
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((MyViewHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        return CheckUtil.isEmpty(goods) ? 0 : goods.size();
    }

    public MyViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        // Unlike the search adapter, rows are inflated with the adapter's own context.
        View view = LayoutInflater.from(context)
                .inflate(R.layout.item_fantasy_shop, parent, false);
        return new MyViewHolder(view);
    }

    public void bindItem(final MyViewHolder holder, int position) {
        final HomeDataBean item = goods.get(position);

        holder.nameView.setText(item.getGoodsName());
        holder.priceView.setText(item.getPriceUnit() + item.getPrice());

        // Same request as in the search list: thumbnail suffix, 2-byte RGB_565 pixels and no
        // memory caching.
        if (!CheckUtil.isEmpty(item.getThumbnailUrl())){
            Picasso.get().load(StringUtils.getImageUrl(item.getThumbnailUrl(),"?imageMogr2/thumbnail/" + "!676"))
                    .config(Bitmap.Config.RGB_565)
                    .memoryPolicy(MemoryPolicy.NO_CACHE,MemoryPolicy.NO_STORE)
                    .placeholder(R.mipmap.default_icon)
                    .error(R.mipmap.default_icon)
                    .noFade()
                    .into(holder.image);
        } else {
            // Clears any pending load for this recycled holder before showing the default image.
            Picasso.get().cancelRequest(holder.image);
            holder.image.setImageResource(R.mipmap.default_icon);
        }

        // Only the exact value "Y" shows the filled icon; null or anything else shows the outline.
        if ("Y".equals(item.getIsCol())) {
            holder.collectionIcon.setImageResource(R.mipmap.home_collection_true);
        } else {
            holder.collectionIcon.setImageResource(R.mipmap.home_collection_false);
        }

        holder.collectionIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This adapter always passes 0 as the third argument to the shared listener.
                collectionListener.onCollectionClick(item, holder.collectionIcon, 0);
            }
        });

        holder.moreLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The arguments follow showMoreDialog's order: id, shop id, description as
                // content, thumbnail as image URL.
                showMoreDialog(item.getId(), item.getShopId(), item.getGoodsDesc(),
                        item.getThumbnailUrl());
            }
        });

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The detail screen receives the goods id under "productId".
                Intent intent = new Intent(context, FantasyGoodsActivity.class);
                intent.putExtra("productId", item.getId());
                context.startActivity(intent);
            }
        });
    }

    /**
     * Caches the card's child views once per holder.
     */
    static class MyViewHolder extends RecyclerView.ViewHolder {
        private CustomRoundAngleImageView image;
        private ImageView collectionIcon;
        private TextView nameView;
        private TextView priceView;
        private RelativeLayout moreLayout;

        public MyViewHolder(View itemView) {
            super(itemView);
            image = (CustomRoundAngleImageView) itemView.findViewById(R.id.item_fantasy_shop_iv);
            collectionIcon = (ImageView) itemView.findViewById(R.id.item_fantasy_shop_collection);
            nameView = (TextView) itemView.findViewById(R.id.item_fantasy_shop_name);
            priceView = (TextView) itemView.findViewById(R.id.item_fantasy_shop_price);
            moreLayout = (RelativeLayout) itemView.findViewById(R.id.item_fantasy_shop_more);
            makeBold(priceView);
        }

        private void makeBold(TextView view){
            TextPaint tp = view.getPaint();
            tp.setFakeBoldText(true);
        }
    }

    private void showMoreDialog(String goodsId, String originId,
                                String content, String imageUrl) {

        // The first "more" tap creates the dialog and later taps reuse it.
        if (CheckUtil.isEmpty(moreDialog)) {
            moreDialog = new FantasyHomeMoreDialog(context);
        }

        // Share content is never set from this adapter, so the reused dialog keeps whatever an
        // earlier caller gave it, if anything.
        moreDialog.setShareSubtitle(content)
                .setImageUrl(imageUrl)
                .setOriginId(originId)
                .setGoodsId(goodsId)
                .show();
    }
}
