/*
 * Shows each shop from a list of HomeDataBean entries as a row with its name, star text, listing
 * and review counts, a cover image, up to four gallery thumbnails and a favourite icon. setItems
 * copies new data into the adapter's own list and refreshes. onCreateViewHolder inflates a row,
 * and onBindViewHolder casts it to MyViewHolder and hands it to bindItem, which fills the views
 * and wires the clicks. A favourite tap goes to the OnGoodsCollectionListen given to the
 * constructor. A row tap first calls the optional back-lock listener and then opens
 * FantasyShopActivity with the shop id. Every image goes through Picasso, and each one is reset
 * before binding so recycled rows drop pending loads.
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
import com.brivelor.paiku.activity.FantasyShopActivity;
import com.brivelor.paiku.baselibrary.util.CheckUtil;
import com.brivelor.paiku.baselibrary.util.StringUtils;
import com.brivelor.paiku.bean.HomeDataBean;
import com.brivelor.paiku.listener.OnGoodsCollectionListen;
import com.brivelor.paiku.listener.OnSetBackLockListener;
import com.brivelor.paiku.view.CustomRoundAngleImageView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

/**
 * 幻想系列-发现商铺-店铺列表adapter
 */
public class FantasyDiscoveryPopularAdapter extends RecyclerView.Adapter {
    /**
     * Used both to inflate rows and to start FantasyShopActivity, so it must be a context that can
     * start activities.
     */
    private Context context;
    /**
     * Not null-checked before use, so it must be non-null by the time any favourite area is
     * tapped.
     */
    private OnGoodsCollectionListen collectionListener;

    /**
     * Created empty in the constructor and never replaced, so it is never null. setItems copies
     * entries into it rather than keeping the caller's list.
     */
    private List<HomeDataBean> items;

    public FantasyDiscoveryPopularAdapter(Context context,OnGoodsCollectionListen listener) {
        this.context = context;
        collectionListener=listener;
        items = new ArrayList<>();
    }
    /**
     * Optional: while it is unset, row clicks skip the hook and go straight to the shop screen.
     */
    public void setOnSetBackLockListener(OnSetBackLockListener listener) {
        this.backLockListener=listener;
    }
    private OnSetBackLockListener backLockListener;

    /**
     * A null or empty list, as judged by CheckUtil, is ignored completely, so the old rows stay
     * and no refresh happens. Otherwise the old entries are replaced, not appended: 5 rows
     * followed by setItems of 3 leaves 3 rows.
     */
    public void setItems(List<HomeDataBean> list) {
        if (!CheckUtil.isEmpty(list)) {
            if (!CheckUtil.isEmpty(items))
                items.clear();
            items.addAll(list);
            notifyDataSetChanged();
        }

    }

    /**
     * The adapter has a single view type, so every row comes from createItemViewHolder.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    /**
     * The view is inflated against the parent with attachToRoot false, so its layout params are
     * resolved while RecyclerView still adds the view itself.
     */
    public MyViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_fantasy_discovery_popular, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createItemViewHolder is the only source of holders.
        bindItem((MyViewHolder) holder, position);
    }

    /**
     * Both holder and data are final because the click listeners made here read them later. Each
     * bind replaces those listeners, so a recycled row always acts on the bean it currently shows.
     */
    public void bindItem(final MyViewHolder holder, int position) {
        final HomeDataBean data = items.get(position);
        holder.shopNameText.setText(data.getShopName());
        // Only the exact string "Y" counts as favourited; null, "y" or any other value shows the
        // empty icon. Calling equals on the literal avoids a NullPointerException when the flag is
        // null.
        if("Y".equals(data.getIsCol())){
            holder.collectionIcon.setImageResource(R.mipmap.home_collection_true);
        }else {
            holder.collectionIcon.setImageResource(R.mipmap.home_collection_false);
        }
        holder.starNumText.setText(StringUtils.startString(data.getStarNum()));
        holder.collectionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The icon view is passed along with the bean so the listener can change the icon
                // directly. The value 1 is passed as it stands.
                collectionListener.onCollectionClick(data,holder.collectionIcon,1);
            }
        });
        // At most the first four gallery pictures are shown, one per slot, and any further entries
        // are ignored. Slot i loads only when the list has more than i entries and both that entry
        // and its URL are non-empty. Slots without a picture show the default icon.
        resetImage(holder.picture1);
        // Resetting every slot first matters because holders are recycled. Without it, a shop with
        // two pictures bound into a row that showed four would keep the old pictures in slots 3
        // and 4.
        resetImage(holder.picture2);
        resetImage(holder.picture3);
        resetImage(holder.picture4);
        if (!CheckUtil.isEmpty(data.getGoodsViewPics())) {
            // The size check stops get(i) from throwing. For example, a list of 2 loads slots 1
            // and 2 and leaves slots 3 and 4 on the default icon.
            if (data.getGoodsViewPics().size()>0&&!CheckUtil.isEmpty(data.getGoodsViewPics().get(0))) {
                if (!CheckUtil.isEmpty(data.getGoodsViewPics().get(0).getThumbnailUrl())) {
                    loadImage(data.getGoodsViewPics().get(0).getThumbnailUrl(), holder.picture1);
                }
            }
            if (data.getGoodsViewPics().size()>1&&!CheckUtil.isEmpty(data.getGoodsViewPics().get(1))) {
                if (!CheckUtil.isEmpty(data.getGoodsViewPics().get(1).getThumbnailUrl())) {
                    loadImage(data.getGoodsViewPics().get(1).getThumbnailUrl(), holder.picture2);
                }
            }
            if (data.getGoodsViewPics().size()>2&&!CheckUtil.isEmpty(data.getGoodsViewPics().get(2))) {
                if (!CheckUtil.isEmpty(data.getGoodsViewPics().get(2).getThumbnailUrl())) {
                    loadImage(data.getGoodsViewPics().get(2).getThumbnailUrl(), holder.picture3);
                }
            }
            if (data.getGoodsViewPics().size()>3&&!CheckUtil.isEmpty(data.getGoodsViewPics().get(3))) {
                if (!CheckUtil.isEmpty(data.getGoodsViewPics().get(3).getThumbnailUrl())) {
                    loadImage(data.getGoodsViewPics().get(3).getThumbnailUrl(), holder.picture4);
                }
            }
        }

        // The cover uses a different thumbnail suffix from the gallery pictures. RGB_565 stores 2
        // bytes per pixel instead of 4 and drops alpha, and noFade shows the image without a
        // fade-in.
        if (!CheckUtil.isEmpty(data.getThumbnailUrl()))
            Picasso.get().load(StringUtils.getImageUrl(data.getThumbnailUrl(),"?imageMogr2/thumbnail/!136"))
                    .config(Bitmap.Config.RGB_565)
                    .placeholder(R.mipmap.default_icon)
                    .error(R.mipmap.default_icon)
                    .noFade()
                    .into(holder.shopImage);
        else
            resetImage(holder.shopImage);

        // The numeric count is turned into a string by concatenating it with "", formatted by
        // StringUtils.addComma, and then followed by " listings".
        holder.productNumText.setText(StringUtils.addComma(data.getProductNum()+"")+" listings");
        // The reviews label shows the browse count, formatted the same way and wrapped in
        // parentheses.
        holder.reviewsText.setText("("+StringUtils.addComma(data.getBrowseCount()+"")+" reviews)");
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The back-lock hook runs before the activity starts, so the listener sees the
                // click first.
                if (!CheckUtil.isEmpty(backLockListener)) {
                    backLockListener.onBackLockSet();
                }
                Intent intent=new Intent(context, FantasyShopActivity.class);
                // The shop is passed under the "originId" key; the recommend adapter and the
                // goods-detail "more" button use the same key.
                intent.putExtra("originId",data.getId());
                context.startActivity(intent);
            }
        });
    }
    /**
     * Cancelling first stops a slow earlier load from landing on the view after the default icon
     * has been set.
     */
    private void resetImage(ImageView imageView) {
        Picasso.get().cancelRequest(imageView);
        imageView.setImageResource(R.mipmap.default_icon);
    }
    /**
     * The default icon shows while the image loads and stays if the load fails.
     */
    private void loadImage(String Url, ImageView imageView) {
        Picasso.get().load(StringUtils.getImageUrl(Url,"?imageMogr2/thumbnail/!500"))
                .config(Bitmap.Config.RGB_565)
                .placeholder(R.mipmap.default_icon)
                .error(R.mipmap.default_icon)
                .noFade()
                .into(imageView);
    }



    @Override
    public int getItemCount() {
        // The guard returns 0 if CheckUtil reports the list empty; otherwise the count equals the
        // number of copied entries.
        return CheckUtil.isEmpty(items) ? 0 : items.size();
    }

    /**
     * Each view is looked up once per inflated row, so rebinding never repeats findViewById.
     */
    static class MyViewHolder extends RecyclerView.ViewHolder {
        private CustomRoundAngleImageView picture1, picture2, picture3, picture4;
        private TextView productNumText, shopNameText,reviewsText,starNumText;
        private ImageView collectionIcon;
        private CustomRoundAngleImageView shopImage;
        private RelativeLayout collectionLayout;

        public MyViewHolder(View itemView) {
            super(itemView);
            this.picture1 = itemView.findViewById(R.id.item_fantasy_discovery_iv1);
            this.picture2 = itemView.findViewById(R.id.item_fantasy_discovery_iv2);
            this.picture3 = itemView.findViewById(R.id.item_fantasy_discovery_iv3);
            this.picture4 = itemView.findViewById(R.id.item_fantasy_discovery_iv4);
            this.productNumText = itemView.findViewById(R.id.item_fantasy_discovery_tv);
            this.shopImage = itemView.findViewById(R.id.item_fantasy_discovery_shop_iv);
            this.shopNameText = itemView.findViewById(R.id.item_fantasy_discovery_shop_name);
            this.reviewsText = itemView.findViewById(R.id.item_fantasy_discovery_shop_reviews);
            this.collectionIcon = itemView.findViewById(R.id.item_fantasy_discovery_collection);
            this.collectionLayout = itemView.findViewById(R.id.item_home_two_collection_rl);
            this.starNumText = itemView.findViewById(R.id.item_fantasy_discovery_shop_start);
            // Fake bold is set on the shop name's own paint once, at creation, so it lasts across
            // every later bind of this holder.
            makeBold(shopNameText);
        }

        private void makeBold(TextView title) {
            TextPaint paint = title.getPaint();
            paint.setFakeBoldText(true);
        }
    }
}
