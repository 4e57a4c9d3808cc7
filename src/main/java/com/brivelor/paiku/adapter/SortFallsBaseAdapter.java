/*
 * Binds auction goods into item_falls_white rows whose content depends on the constructor's type.
 * Types 12 and 15 show a decimal price without a time or favourite handling; other types show the
 * start time, an integer price and a favourite icon. A row tap goes to the click listener, a
 * favourite tap goes to OnAuctionGoodsCollection with the bean and its icon, and the more area
 * opens a HomeMoreDialog that is created on first use. Binding near the end of a list whose size
 * is a multiple of 30 asks the same callback object for the next page, so the collection listener
 * is needed even for types that hide favourites.
 */
package com.brivelor.paiku.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.text.TextPaint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivelor.paiku.R;
import com.brivelor.paiku.baselibrary.util.CheckUtil;
import com.brivelor.paiku.baselibrary.util.CommonUtil;
import com.brivelor.paiku.baselibrary.util.StringUtils;
import com.brivelor.paiku.bean.AuctionGoodsChildren;
import com.brivelor.paiku.controller.App;
import com.brivelor.paiku.widget.HomeMoreDialog;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;

import java.util.List;

public class SortFallsBaseAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<AuctionGoodsChildren> goodsList;
    private int type ;
    SortFallsBaseAdapter.onItemClickListener itemClickListener;
    onItemLongClickListener itemLongClickListener;

    /**
     * Half the screen width minus a margin that depends on the Android version, stored with the
     * display density; both are computed once in the constructor.
     */
    private int itemWidth;
    private float density;

    public interface onItemClickListener {
        void onItemClick(int id);
    }
    public interface onItemLongClickListener {
        void onItemLongClick(int id);
    }

    /**
     * Created on first use and then reused for every row's more action.
     */
    private HomeMoreDialog dialog;
    public SortFallsBaseAdapter(Context context, List<AuctionGoodsChildren> list, int type, OnAuctionGoodsCollection collectionListener) {
        this.context = context;
        this.goodsList = list;
        this.type = type;
        this.collectionListener = collectionListener;
        computeItemWidth();
    }

    //装配器收藏功能 点击回调
    private OnAuctionGoodsCollection collectionListener;
    /**
     * The icon view is passed along with the bean so the receiver can change the icon.
     */
    public interface OnAuctionGoodsCollection {
        //收藏点击回调
        void onCollectionClick(AuctionGoodsChildren bean, ImageView collectionImg);
        //拉取下一页回调
        void onLoadMore2();
    }

    public void setOnItemClickListener(SortFallsBaseAdapter.onItemClickListener listener) {
        this.itemClickListener = listener;
    }
    /**
     * Reads screen metrics from the App instance rather than the given context; the margin is 40dp
     * on KITKAT and older and 6dp otherwise. For example, if dp2px(6) gives 18 px on a 1080 px
     * wide screen, itemWidth is (1080 - 18) / 2 = 531.
     */
    private void computeItemWidth() {
        int width = App.getInstance().getResources().getDisplayMetrics().widthPixels;
        density = App.getInstance().getResources().getDisplayMetrics().density;
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
            itemWidth = (width - CommonUtil.dp2px(40)) / 2 ;
        } else {
            itemWidth = (width - CommonUtil.dp2px(6)) / 2;
        }
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_falls_white, null);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int postion) {
        final MyViewHolder holder = (MyViewHolder) viewHolder;
        // Held final so that the click listeners below act on this row's bean.
        final AuctionGoodsChildren goodsChildren = goodsList.get(postion);
        holder.nameText.setText("Lot " + goodsChildren.getLotNum() + ": " + goodsChildren.getEngName());
        if (type == 12 || type == 15) {
            //类型12和15隐藏时间与起拍信息，价格显示为小数
            holder.timeText.setVisibility(View.GONE);
            holder.startText.setVisibility(View.GONE);
            holder.priceText.setText(StringUtils.changeRmbUnit(goodsChildren.getPriceUnit())+ CommonUtil.doubleToString(goodsChildren.getStartPrice()));
        }else {
            holder.timeText.setVisibility(View.VISIBLE);
            holder.startText.setVisibility(View.VISIBLE);
            holder.timeText.setText(goodsList.get(postion).getStartTimeStr());
            // The int cast truncates, so 1500.75 shows as 1500 after the unit.
            holder.priceText.setText(StringUtils.changeRmbUnit(goodsChildren.getPriceUnit())+ (int)goodsChildren.getStartPrice());
            // The favourite icon is filled only when getIsCol is exactly "Y".
            if ("Y".equals(goodsChildren.getIsCol())){
                holder.collectionView.setImageResource(R.mipmap.home_collection_true);
            }else {
                holder.collectionView.setImageResource(R.mipmap.home_collection_false);
            }
            holder.collectionView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    collectionListener.onCollectionClick(goodsChildren,holder.collectionView);
                }
            });
        }
        // The thumbnail URL goes through StringUtils.getImageUrl with a fixed suffix, bypasses
        // Picasso's memory cache and falls back to default_icon on error.
        Picasso.get().load(StringUtils.getImageUrl(goodsChildren.getThumbnailUrl(), "?imageMogr2/thumbnail/!676")).config(Bitmap.Config.RGB_565)
                .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE).placeholder(R.mipmap.default_icon).error(R.mipmap.default_icon).noFade().into(holder.imageView);
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemClickListener.onItemClick(postion);
            }
        });
        // The dialog receives the auction id as origin, the goods id, the English name, the
        // description and the thumbnail URL.
        holder.moreLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMoreDialog(goodsChildren.getAuctionId(),goodsChildren.getId(),
                        goodsChildren.getEngName(),goodsChildren.getGoodsDesc(),
                        goodsChildren.getThumbnailUrl());
            }
        });

        //拉去下一页
        if (goodsList.size() % 30 == 0 && postion == goodsList.size()-10){
            // Fires when the bound position is ten before the end and the size is a multiple of
            // 30: 60 items trigger at position 50, while a list of 45 never triggers.
            collectionListener.onLoadMore2();
        }
    }

    @Override
    public int getItemCount() {
        return goodsList == null ? 0 : goodsList.size();
    }

    /**
     * The start label and the price are drawn in fake bold through their TextPaint, set once per
     * inflated row.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView nameText,priceText,timeText,startText;
        ImageView imageView, collectionView;
        RelativeLayout moreLayout;
        public MyViewHolder(View view) {
            super(view);
            nameText = (TextView) view.findViewById(R.id.item_tv_name);
            priceText = (TextView) view.findViewById(R.id.item_tv_price);
            timeText = (TextView) view.findViewById(R.id.item_tv_time);
            imageView = (ImageView) view.findViewById(R.id.item_iv_img);
            startText = (TextView) view.findViewById(R.id.item_tv_start);
            collectionView = (ImageView) view.findViewById(R.id.item_home_two_collection);
            moreLayout = (RelativeLayout)view.findViewById(R.id.item_home_two_more);
            setBold(startText);
            setBold(priceText);
        }

        private void setBold(TextView view) {
            TextPaint tp = view.getPaint();
            tp.setFakeBoldText(true);
        }
    }

    /**
     * 显示更多操作弹窗
     */
    private void showMoreDialog(String originId, String goodsId, String shareTitle, String shareContent, String thumbnailUrl){
        if (CheckUtil.isEmpty(dialog)){
            dialog = new HomeMoreDialog(context);
        }
        // Each setter returns the dialog, so the values are chained before show(); each call
        // overwrites the previous row's values on the shared dialog.
        dialog.setOriginId(originId)
                .setGoodsId(goodsId)
                .setShareContent(shareTitle)
                .setShareTitle(shareContent)
                .setPicUrl(thumbnailUrl)
                .show();
    }
}
