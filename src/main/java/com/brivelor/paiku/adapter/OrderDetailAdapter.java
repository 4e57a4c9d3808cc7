/*
 * Renders an order detail screen as a mixed list: an address block, a goods block, separator lines
 * and title/price rows. Each row's view type comes from its OrderDetailCustomize entry and its
 * position. Address and goods rows read the shared OrderDetailBean rather than their list entry,
 * and only the title/price rows read text from the entries. A tap on the goods block opens the
 * goods detail screen for the order's goods id.
 */
package com.brivelor.paiku.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivelor.paiku.R;
import com.brivelor.paiku.activity.GoodsDetailsActivity;
import com.brivelor.paiku.baselibrary.util.CheckUtil;
import com.brivelor.paiku.baselibrary.util.StringUtils;
import com.brivelor.paiku.bean.OrderDetailBean;
import com.brivelor.paiku.bean.OrderDetailCustomize;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;

import java.util.List;

public class OrderDetailAdapter extends RecyclerView.Adapter {
    public static final int TYPE_ADDRESS = 0;
    public static final int TYPE_ITEM = 1;
    public static final int TYPE_GOODS = 2;
    public static final int TYPE_LINE = 3;
    public static final int TYPE_PRICE = 4;
    public static final int TYPE_PRICE_TITLE = 5;
    public static final int TYPE_EXTRA = 6;

    private Context context;
    private List<OrderDetailCustomize> items;
    private OrderDetailBean detail;

    public OrderDetailAdapter(Context context, List<OrderDetailCustomize> items, OrderDetailBean detail) {
        this.context = context;
        this.items = items;
        this.detail = detail;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Types 4 and 5 share the price-title layout. Every other type, including TYPE_EXTRA, gets
        // the plain price layout, because the last two branches are identical.
        return viewType == TYPE_ITEM ?
                new ItemViewHolder(View.inflate(context, R.layout.item_order_detail_num, null))
                : viewType == TYPE_ADDRESS ?
                new AddressViewHolder(View.inflate(context, R.layout.layout_order_address, null))
                : viewType == TYPE_GOODS ?
                new GoodsViewHolder(View.inflate(context, R.layout.item_order_detail_goods, null))
                : viewType == TYPE_LINE ?
                new ItemLineViewHolder(View.inflate(context, R.layout.item_order_detail_line, null))
                : viewType == TYPE_PRICE || viewType == TYPE_PRICE_TITLE ?
                new ItemViewHolder(View.inflate(context, R.layout.item_order_detail_price_title, null))
                : viewType > TYPE_EXTRA ?
                new ItemViewHolder(View.inflate(context, R.layout.item_order_detail_price, null))
                : new ItemViewHolder(View.inflate(context, R.layout.item_order_detail_price, null));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof AddressViewHolder) {
            AddressViewHolder addressHolder = (AddressViewHolder) holder;
            addressHolder.nameText.setText(detail.getReceiveName());
            String address = CheckUtil.isEmpty(detail.getReceiveAddress()) ? "" : detail.getReceiveAddress();
            addressHolder.addressText.setText("收货地址：" + address);
            addressHolder.phoneText.setText(detail.getReceiveTel());
        } else if (holder instanceof GoodsViewHolder) {
            GoodsViewHolder goodsHolder = (GoodsViewHolder) holder;
            goodsHolder.nameText.setText(detail.getGoodsName());
            // The client price is cast to int, so a fractional quote such as 1200.8 shows as 1200.
            goodsHolder.priceText.setText("我的报价：" + detail.getPriceUnit() + (int) detail.getClientPrice());
            goodsHolder.timeText.setText("开拍时间：" + detail.getStartTimeShow());
            String address = CheckUtil.isEmpty(detail.getAddress()) ? "" : detail.getAddress();
            goodsHolder.addressText.setText("开拍地点：" + address);
            // As in the other adapters, the thumbnail skips Picasso's memory cache and is decoded
            // as RGB_565. The default icon covers both loading and failure.
            Picasso.get().load(StringUtils.getImageUrl(detail.getThumbnailUrl(), "?imageMogr2/thumbnail/!360"))
                    .config(Bitmap.Config.RGB_565)
                    .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                    .placeholder(R.mipmap.default_icon)
                    .error(R.mipmap.default_icon)
                    .noFade()
                    .into(goodsHolder.image);
            goodsHolder.goodsLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, GoodsDetailsActivity.class);
                    intent.putExtra("productId", detail.getGoodsId());
                    context.startActivity(intent);
                }
            });
        } else if (holder instanceof ItemViewHolder) {
            ItemViewHolder itemHolder = (ItemViewHolder) holder;
            // An address or goods entry at position 6 or later is mapped to TYPE_EXTRA and so
            // reaches an ItemViewHolder. This guard leaves such rows unbound.
            if (items.get(position).getItemType() == TYPE_GOODS || items.get(position).getItemType() == TYPE_ADDRESS) {
                return;
            }
            final String title = items.get(position).getTitle();
            final String price = items.get(position).getPrice();
            // Rows with an empty title or price are shown blank.
            if (CheckUtil.isEmpty(title) || CheckUtil.isEmpty(price)) {
                itemHolder.textView.setText("");
                itemHolder.priceText.setText("");
                return;
            }
            // Only the default case exists, so every remaining type shows its title and price the
            // same way.
            switch (items.get(position).getItemType()) {
                default:
                    itemHolder.textView.setText(title);
                    itemHolder.priceText.setText(price);
                    break;
            }
        }
    }

    @Override
    public int getItemCount() {
        // items must not be null, unlike in the other adapters, where null counts as empty.
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Price-title and line entries keep their type anywhere in the list. Any other entry from
        // position 6 on becomes TYPE_EXTRA. For example, a type-4 entry at position 2 stays 4 and
        // gets the price-title layout, while the same entry at position 7 becomes 6 and gets the
        // plain price layout.
        return items.get(position).getItemType() == TYPE_PRICE_TITLE ?
                TYPE_PRICE_TITLE : items.get(position).getItemType() == TYPE_LINE ?
                TYPE_LINE : position >= TYPE_EXTRA ?
                TYPE_EXTRA : items.get(position).getItemType();
    }

    public static class GoodsViewHolder extends RecyclerView.ViewHolder {
        ImageView image;
        TextView nameText;
        TextView priceText;
        TextView timeText;
        TextView addressText;
        LinearLayout goodsLayout;

        public GoodsViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.order_iv_img);
            nameText = itemView.findViewById(R.id.order_tv_name);
            priceText = itemView.findViewById(R.id.order_tv_price);
            timeText = itemView.findViewById(R.id.order_tv_auction_time);
            addressText = itemView.findViewById(R.id.order_tv_auction_address);
            goodsLayout = itemView.findViewById(R.id.order_ll_goods);
        }
    }

    public static class AddressViewHolder extends RecyclerView.ViewHolder {
        TextView addressText;
        TextView phoneText;
        TextView nameText;
        /**
         * Looked up here but not used by onBindViewHolder.
         */
        RelativeLayout changeLayout;

        public AddressViewHolder(View itemView) {
            super(itemView);
            addressText = itemView.findViewById(R.id.order_tv_address);
            phoneText = itemView.findViewById(R.id.order_tv_phone);
            nameText = itemView.findViewById(R.id.order_tv_name);
            changeLayout = itemView.findViewById(R.id.order_rl_change_address);
        }
    }

    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        TextView textView;
        TextView priceText;

        public ItemViewHolder(View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.item_order_text);
            priceText = itemView.findViewById(R.id.item_tv_price);
        }
    }

    /**
     * Separator rows carry no data, so onBindViewHolder matches none of its branches for them.
     */
    public static class ItemLineViewHolder extends RecyclerView.ViewHolder {

        public ItemLineViewHolder(View itemView) {
            super(itemView);
        }
    }
}
