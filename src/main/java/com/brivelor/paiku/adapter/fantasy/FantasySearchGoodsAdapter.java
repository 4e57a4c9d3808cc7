/*
 * Shows goods search results as a scrolling list of cards, with paging. setGoods replaces the list
 * and appendGoods adds a page to its end. bindItem fills each card from the list, loads its
 * thumbnail with Picasso and wires three taps: the collection icon goes to the caller's listener,
 * the "more" area opens one shared dialog, and the card itself opens the goods detail screen.
 * Binding the row ten from the end of a list whose size is a multiple of 30 asks the load-more
 * listener for the next page, which should come back through appendGoods.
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
import com.brivelor.paiku.bean.AuctionGoodsChildren;
import com.brivelor.paiku.controller.App;
import com.brivelor.paiku.listener.OnLoadMoreDataListener;
import com.brivelor.paiku.view.CustomRoundAngleImageView;
import com.brivelor.paiku.widget.FantasyHomeMoreDialog;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class FantasySearchGoodsAdapter extends RecyclerView.Adapter {

    /**
     * Used to start the detail activity and to build the dialog; rows are inflated with
     * App.getContext() instead.
     */
    private Context context;
    /**
     * Created once in the constructor and changed only in place, so the positions passed to the
     * notify calls always refer to this same list.
     */
    private List<AuctionGoodsChildren> goods;
    private OnLoadMoreDataListener loadMoreListener;
    private OnFantasySearchCollectionListen collectionListener;
    /**
     * Built on the first "more" tap and reused for every row after that.
     */
    private FantasyHomeMoreDialog moreDialog;

    public FantasySearchGoodsAdapter(Context context, OnFantasySearchCollectionListen collectionListener) {
        this.context = context;
        this.collectionListener = collectionListener;
        goods = new ArrayList<>();
    }

    public void setOnLoadMoreDataListener(OnLoadMoreDataListener listener) {
        loadMoreListener = listener;
    }

    /**
     * Replaces the whole list. A null or empty argument clears the previous results.
     */
    public void setGoods(List<AuctionGoodsChildren> data) {
        // When CheckUtil reports the new data empty, the old results are cleared and the view is
        // refreshed, so a search with no hits shows an empty list rather than stale cards.
        if (CheckUtil.isEmpty(data)) {
            goods.clear();
            notifyDataSetChanged();
            return;
        }

        // Clearing before addAll makes this a replacement rather than an append.
        if (!CheckUtil.isEmpty(goods)) {
            goods.clear();
        }

        goods.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * Adds a page at the end and notifies only the inserted range, so rows already on screen are
     * not rebound.
     */
    public void appendGoods(List<AuctionGoodsChildren> data) {
        if (CheckUtil.isEmpty(data)) {
            return;
        }

        goods.addAll(data);
        // The start index is computed after addAll. Example: 30 items plus a page of 30 gives size
        // 60, so the range starts at 60 - 30 = 30 with a count of 30.
        notifyItemRangeInserted(goods.size() - data.size(), data.size());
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
        // Inflating with attachToRoot false lets the RecyclerView attach the row itself while the
        // parent's layout params still apply.
        View view = LayoutInflater.from(App.getContext())
                .inflate(R.layout.item_fantasy_home_two, parent, false);
        return new MyViewHolder(view);
    }

    public void bindItem(final MyViewHolder holder, int position) {
        final AuctionGoodsChildren item = goods.get(position);

        // Comparing from the literal means a null flag falls to the outline icon without an
        // exception; any value but "Y" shows the outline icon.
        if ("Y".equals(item.getIsCol())) {
            holder.collectionIcon.setImageResource(R.mipmap.home_collection_true);
        } else {
            holder.collectionIcon.setImageResource(R.mipmap.home_collection_false);
        }

        holder.nameView.setText(item.getGoodsName());
        holder.timeView.setText(item.getShopName());
        // The unit is put directly in front of the price with no separator.
        holder.priceView.setText(item.getPriceUnit() + item.getPrice());

        // A thumbnail suffix is added to the URL. RGB_565 uses 2 bytes per pixel instead of 4, and
        // the two memory policies skip both reading and writing Picasso's memory cache.
        if (!CheckUtil.isEmpty(item.getThumbnailUrl())){
            Picasso.get().load(StringUtils.getImageUrl(item.getThumbnailUrl(),"?imageMogr2/thumbnail/" + "!676"))
                    .config(Bitmap.Config.RGB_565)
                    .memoryPolicy(MemoryPolicy.NO_CACHE,MemoryPolicy.NO_STORE)
                    .placeholder(R.mipmap.default_icon)
                    .error(R.mipmap.default_icon)
                    .noFade()
                    .into(holder.image);
        } else {
            // Cancelling first stops a load started for this holder's previous row from landing on
            // this row later.
            Picasso.get().cancelRequest(holder.image);
            holder.image.setImageResource(R.mipmap.default_icon);
        }

        // Listeners are set again on every bind because holders are recycled; each one captures
        // this bind's item.
        holder.collectionIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The icon is passed along so the caller can change its image after the collection
                // request.
                collectionListener.onCollectionClick(item, holder.collectionIcon);
            }
        });

        holder.moreLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The goods description becomes the dialog subtitle and the goods name its share
                // content.
                showMoreDialog(item.getId(), item.getShopId(),
                        item.getThumbnailUrl(), item.getGoodsDesc(), item.getGoodsName());
            }
        });

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The detail screen identifies the goods only by the "productId" extra.
                Intent intent = new Intent(context, FantasyGoodsActivity.class);
                intent.putExtra("productId", item.getId());
                context.startActivity(intent);
            }
        });

        // Request the next page when a full page is loaded and the item ten from the end is bound
        if (!CheckUtil.isEmpty(loadMoreListener) &&
                goods.size() % 30 == 0 &&
                position == goods.size() - 10) {
            // Example: with 30 items the call fires when position 20 is bound, and with 60 items
            // at position 50. With 45 items it never fires, because 45 % 30 is not 0, so a short
            // last page ends paging.
            loadMoreListener.onLoadMore3();
        }
    }

    /**
     * Looks up the row's child views once per holder, so binds do no view searches.
     */
    static class MyViewHolder extends RecyclerView.ViewHolder {
        private CustomRoundAngleImageView image;
        private ImageView collectionIcon;
        private TextView priceView;
        private RelativeLayout moreLayout;
        private TextView nameView;
        private TextView timeView;

        public MyViewHolder(View itemView) {
            super(itemView);
            image = (CustomRoundAngleImageView) itemView.findViewById(R.id.item_home_two_iv);
            collectionIcon = (ImageView) itemView.findViewById(R.id.item_home_two_collection);
            priceView = (TextView) itemView.findViewById(R.id.item_home_two_price);
            moreLayout = (RelativeLayout) itemView.findViewById(R.id.item_home_two_more);
            nameView = (TextView) itemView.findViewById(R.id.item_home_two_name);
            timeView = (TextView) itemView.findViewById(R.id.item_home_two_time);
            // Thickens the price by setting fake bold on its text paint, so any font is bolded
            // without a bold typeface.
            makeBold(priceView);
        }

        private void makeBold(TextView view){
            TextPaint tp = view.getPaint();
            tp.setFakeBoldText(true);
        }
    }

    private void showMoreDialog(String goodsId, String originId,
                                String imageUrl, String content, String shareContent) {

        // Creates the dialog lazily, so rows that are never expanded cost nothing.
        if (CheckUtil.isEmpty(moreDialog)) {
            moreDialog = new FantasyHomeMoreDialog(context);
        }

        // Each setter returns the dialog, so the chain ends in show; every tap overwrites all five
        // values left by the previous row.
        moreDialog.setGoodsId(goodsId)
                .setOriginId(originId)
                .setImageUrl(imageUrl)
                .setShareSubtitle(content)
                .setShareContent(shareContent)
                .show();
    }

    /**
     * Lets the screen that owns the list handle collect taps, with the tapped goods and its icon.
     */
    public interface OnFantasySearchCollectionListen {
        void onCollectionClick(AuctionGoodsChildren goods, ImageView icon);
    }
}
