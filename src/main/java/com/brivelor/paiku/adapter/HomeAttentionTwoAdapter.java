/*
 * Binds a growing list of auction lots. Each lot shows an image, a "Lot n: name" title, a start
 * price and a start time, plus a collect toggle, a share button and a tap that opens the goods
 * detail screen. setData replaces the list and appendData adds a page at the end. bindItemHolder
 * asks the load-more listener for the next page when a bind nears the end of a list whose size is
 * a whole number of 30-item pages. Collect taps go to the constructor's listener with kind 1, and
 * share taps open one reused HomeMoreDialog.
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
import com.brivelor.paiku.bean.HomeDataBean;
import com.brivelor.paiku.controller.App;
import com.brivelor.paiku.listener.OnGoodsCollectionListen;
import com.brivelor.paiku.listener.OnLoadMoreDataListener;
import com.brivelor.paiku.view.CustomRoundAngleImageView;
import com.brivelor.paiku.widget.HomeMoreDialog;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class HomeAttentionTwoAdapter extends RecyclerView.Adapter<HomeAttentionTwoAdapter.MyViewHolder> {

    private Context context;
    private List<HomeDataBean> items;
    private int type;
    private OnGoodsCollectionListen collectionListener;
    /**
     * Created on the first share tap and reused after that.
     */
    private HomeMoreDialog moreDialog;
    /**
     * Optional; while it is null the paging trigger never fires, because the trigger checks it.
     */
    private OnLoadMoreDataListener loadMoreListener;

    public HomeAttentionTwoAdapter(Context context, int type, OnGoodsCollectionListen collectionListener) {
        this.context = context;
        this.type = type;
        this.collectionListener = collectionListener;
        items = new ArrayList<>();
    }

    public void setOnLoadMoreDataListener(OnLoadMoreDataListener listener) {
        loadMoreListener = listener;
    }

    /**
     * A refresh that CheckUtil finds empty is ignored, so the old items stay on screen.
     */
    public void setData(List<HomeDataBean> refreshItems) {
        if (CheckUtil.isEmpty(refreshItems)) {
            return;
        }
        if (!CheckUtil.isEmpty(items)) {
            items.clear();
        }
        items.addAll(refreshItems);
        notifyDataSetChanged();
    }

    /**
     * Notifies only the inserted range, so cells already shown are not rebound; for example, 30
     * items plus a 30-item page gives size 60 and inserts positions 30–59.
     */
    public void appendData(List<HomeDataBean> loadMoreItems) {
        if (CheckUtil.isEmpty(loadMoreItems)) {
            return;
        }
        items.addAll(loadMoreItems);
        notifyItemRangeInserted(items.size() - loadMoreItems.size(), loadMoreItems.size());
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    public MyViewHolder createItemHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(App.getInstance()).inflate(R.layout.item_home_two, null);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        bindItemHolder(holder, position);
    }

    public void bindItemHolder(final MyViewHolder holder, int position) {

        final HomeDataBean item = items.get(position);


        // Only "Y" shows the filled icon; null or any other value shows the empty one.
        if ("Y".equals(item.getIsCol())) {
            holder.collectionIcon.setImageResource(R.mipmap.home_collection_true);
        } else {
            holder.collectionIcon.setImageResource(R.mipmap.home_collection_false);
        }

        String name;
        // The English name is preferred, with the goods name as fallback, giving for example "Lot
        // 12: name".
        if (!CheckUtil.isEmpty(item.getEngName())) {
            name = item.getEngName();
        } else {
            name = item.getGoodsName();
        }
        holder.nameView.setText("Lot " + item.getLotNum() + ": " + name);

        // The cast drops any fractional part, so a start price of 1999.5 is shown as the price
        // unit followed by 1999.
        int price = (int) item.getStartPrice();
        holder.priceView.setText(item.getPriceUnit() + price);

        String time;
        // The formatted time string is preferred, and the raw start time is the fallback.
        if (!CheckUtil.isEmpty(item.getStartTimeStr())) {
            time = item.getStartTimeStr();
        } else {
            time = item.getStartTime();
        }
        holder.timeView.setText(time);


        if (!CheckUtil.isEmpty(item.getImageColor())) {
            holder.image.setBackgroundColor(Color.parseColor(item.getImageColor()));
        } else {
            holder.image.setBackgroundResource(R.mipmap.default_icon);
        }
        // The thumbnail URL goes to Picasso with no emptiness check; a failed load shows the
        // default icon.
        Picasso.get()
                .load(StringUtils.getImageUrl(item.getThumbnailUrl(), "?imageMogr2/thumbnail/!676/format/jpg"))
                .config(Bitmap.Config.RGB_565)
                .error(R.mipmap.default_icon)
                .noFade()
                .into(holder.image);

        //收藏
        holder.collectionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                collectionListener.onCollectionClick(item, holder.collectionIcon, 1);
            }
        });

        //分享
        holder.moreLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the auction id, lot id, English name, description and thumbnail URL in
                // the order of showMoreDialog's parameters.
                showMoreDialog(item.getAuctionId(), item.getId(), item.getEngName(), item.getGoodsDesc(),item.getThumbnailUrl());
            }
        });

        //跳转
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, GoodsDetailsActivity.class);
                intent.putExtra("productId", item.getId());
                context.startActivity(intent);
            }
        });

        // request the next page when a full page is loaded and the list nears its end
        if (items.size()%30==0&&position == items.size() - 10&&!CheckUtil.isEmpty(loadMoreListener)) {
            loadMoreListener.onLoadMore3();
        }
    }

    @Override
    public int getItemCount() {
        return CheckUtil.isEmpty(items) ? 0 : items.size();
    }


    static class MyViewHolder extends RecyclerView.ViewHolder {

        private CustomRoundAngleImageView image;
        private ImageView collectionIcon;
        private TextView priceTitle, priceView;
        private RelativeLayout moreLayout, collectionLayout;
        private TextView timeView, nameView;

        public MyViewHolder(View itemView) {
            super(itemView);
            image = (CustomRoundAngleImageView) itemView.findViewById(R.id.item_home_two_iv);
            collectionIcon = (ImageView) itemView.findViewById(R.id.item_home_two_collection);
            priceTitle = (TextView) itemView.findViewById(R.id.item_home_two_price_title);
            priceView = (TextView) itemView.findViewById(R.id.item_home_two_price);
            moreLayout = (RelativeLayout) itemView.findViewById(R.id.item_home_two_more);
            timeView = (TextView) itemView.findViewById(R.id.item_home_two_time);
            nameView = (TextView) itemView.findViewById(R.id.item_home_two_name);
            collectionLayout = (RelativeLayout) itemView.findViewById(R.id.item_home_one_collection_rl);

            makeBold(priceTitle);
            makeBold(priceView);
        }

        /**
         * Fake bold draws the current typeface thicker without needing a bold font.
         */
        private void makeBold(TextView tv) {
            tv.getPaint().setFakeBoldText(true);
        }
    }

    /**
     * Reuses one dialog and sets all five values again on each call before show.
     */
    private void showMoreDialog(String originId, String lotId, String shareContent, String shareTitle,String iconPic) {
        if (CheckUtil.isEmpty(moreDialog)) {
            moreDialog = new HomeMoreDialog(context);
        }
        moreDialog
                .setOriginId(originId)
                .setGoodsId(lotId)
                .setShareContent(shareContent)
                .setShareTitle(shareTitle)
                .setPicUrl(iconPic)
                .show();
    }
}
