/*
 * Shows a horizontal list of related goods followed by one extra trailing "more" cell, because
 * getItemCount adds one to the list size. onBindViewHolder and the click handler both use the same
 * test, position equal to the list size, to tell the trailing cell from a goods row. A goods row
 * shows its name, price, an optional crossed-out original price with a discount label, and a
 * thumbnail loaded by Picasso. Tapping the trailing cell opens MoreGoodsActivity with the goods id
 * stored by updateGoods. Tapping a goods row opens LuxuryDetailActivity for that item's id.
 */
package com.brivelor.paiku.adapter;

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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivelor.paiku.R;
import com.brivelor.paiku.activity.LuxuryDetailActivity;
import com.brivelor.paiku.activity.MoreGoodsActivity;
import com.brivelor.paiku.baselibrary.util.CheckUtil;
import com.brivelor.paiku.baselibrary.util.CommonUtil;
import com.brivelor.paiku.baselibrary.util.StringUtils;
import com.brivelor.paiku.bean.LuxuryDetail;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;

import java.util.List;

public class LuxuryGoodsLikeAdapter extends RecyclerView.Adapter<LuxuryGoodsLikeAdapter.MyViewHolder>{
    private Context context;
    private List<LuxuryDetail.GoodMessBean> goodsList;
    onItemClickListener itemClickListener;
    onItemLongClickListener itemLongClickListener;
    private int extraType;

    public interface onItemClickListener{
        void onItemClick(int position);
    }

    public void setOnItemClickListener(onItemClickListener onItemClickListener){
        this.itemClickListener=onItemClickListener;
    }

    public interface onItemLongClickListener{
        void onItemLongClick(int position);
    }
    /**
     * Goods id sent to MoreGoodsActivity from the trailing cell. It is set only by updateGoods,
     * and only when the new list is non-empty.
     */
    private String goodsId;

    public LuxuryGoodsLikeAdapter(Context context, List<LuxuryDetail.GoodMessBean> goodMessBeanList,int type) {
        this.context=context;
        this.goodsList=goodMessBeanList;
        extraType=type;
    }

    /**
     * A null or empty new list is ignored, so both the rows and goodsId stay as they were.
     * Otherwise the list given to the constructor is cleared and refilled in place rather than
     * replaced, so that list must be non-null and mutable.
     */
    public void updateGoods(List<LuxuryDetail.GoodMessBean> goodsList,String gId){
        if(!CheckUtil.isEmpty(goodsList)){
            goodsId=gId;
            if(!CheckUtil.isEmpty(this.goodsList)){
                this.goodsList.clear();
            }
            this.goodsList.addAll(goodsList);
            notifyDataSetChanged();
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null parent means the layout params of the item's XML root are not
        // applied.
        View v= LayoutInflater.from(context).inflate(R.layout.item_luxury_goods_white,null);
        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

        // The index one past the last goods item is the trailing cell. For example, with 3 goods,
        // positions 0 to 2 bind goods and position 3 shows moreLayout.
        if(position ==goodsList.size()){
            holder.moreLayout.setVisibility(View.VISIBLE);
            holder.showLayout.setVisibility(View.GONE);
        }else{
            holder.moreLayout.setVisibility(View.GONE);
            holder.showLayout.setVisibility(View.VISIBLE);
            LuxuryDetail.GoodMessBean bean=goodsList.get(position);
            // Discount views appear only when isDiscount is exactly "Y". Both are hidden in every
            // other case, so a recycled holder does not keep a previous row's discount.
            if(!CheckUtil.isEmpty(bean.getIsDiscount()) && "Y".equals(bean.getIsDiscount())){
                holder.oldPriceText.setVisibility(View.VISIBLE);
                holder.discountText.setVisibility(View.VISIBLE);

                holder.oldPriceText.setText(bean.getPriceUnit()+ CommonUtil.doubleToString(bean.getPrimaryPrice()));
                holder.oldPriceText.getPaint().setAntiAlias(true);
                // setFlags replaces all paint flags with strike-through plus anti-alias, so the
                // original price is drawn crossed out.
                holder.oldPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG|Paint.ANTI_ALIAS_FLAG);

                holder.discountText.setText(bean.getPriceDiscount()+"折");
            }else{
                holder.oldPriceText.setVisibility(View.GONE);
                holder.discountText.setVisibility(View.GONE);
            }
            holder.goodsName.setText(goodsList.get(position).getGoodsName());
            holder.priceText.setText(goodsList.get(position).getPriceUnit()+ CommonUtil.doubleToString(goodsList.get(position).getPrice()));
            // With no thumbnail URL any pending load is cancelled and the default icon shown.
            if(!CheckUtil.isEmpty(goodsList.get(position).getThumbnailUrl())){
                // StringUtils.getImageUrl combines the URL with a thumbnail-size suffix. NO_CACHE
                // and NO_STORE stop Picasso from reading or filling its memory cache, so each bind
                // decodes the image again.
                Picasso.get()
                        .load(StringUtils.getImageUrl(goodsList.get(position).getThumbnailUrl(),"?imageMogr2/thumbnail/!592"))
                        .config(Bitmap.Config.RGB_565)//不支持透明图片，内存可以减半
                        .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                        .placeholder(R.mipmap.default_icon)
                        .error(R.mipmap.default_icon)
                        .noFade().into(holder.thumbnail);
            }else{
                Picasso.get().cancelRequest(holder.thumbnail);
                holder.thumbnail.setImageResource(R.mipmap.default_icon);
            }
        }

        // Click targets follow the same position test used for binding. The trailing cell opens
        // the similar-goods list for goodsId with fixed title and type extras, and any other cell
        // opens the detail page for that item's id.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(position ==goodsList.size()){
                    Intent intent=new Intent(context, MoreGoodsActivity.class);
                    intent.putExtra("title_name","相似商品");
                    intent.putExtra("activity_type","luxuryGoods");
                    intent.putExtra("goods_id",goodsId);
                    context.startActivity(intent);
                }else{
                    Intent intent = LuxuryDetailActivity.newIntent(context, goodsList.get(position).getId());
                    context.startActivity(intent);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        // A null list yields no rows. Otherwise there is one row per item plus the trailing cell,
        // so an empty non-null list still shows just the trailing cell.
        return goodsList==null ? 0 : goodsList.size()+1;
    }

    /**
     * Each holder contains both the goods layout and the trailing layout from one inflated view,
     * and onBindViewHolder toggles which of the two is visible.
     */
    static class MyViewHolder extends RecyclerView.ViewHolder{
        ImageView thumbnail;
        TextView goodsName;
        TextView priceText;
        TextView oldPriceText;
        TextView discountText;
        LinearLayout moreLayout;
        LinearLayout showLayout;
        public MyViewHolder(View itemView) {
            super(itemView);
            goodsName=itemView.findViewById(R.id.item_goods_tv_name);
            thumbnail=itemView.findViewById(R.id.item_goods_iv_img);
            priceText=itemView.findViewById(R.id.item_goods_tv_off_price_start);
            discountText=itemView.findViewById(R.id.item_goods_tv_off);
            oldPriceText=itemView.findViewById(R.id.item_goods_tv_old_price);
            moreLayout=itemView.findViewById(R.id.item_goods_more);
            showLayout=itemView.findViewById(R.id.item_goods_show);
            setBold(priceText);
        }

        /**
         * 商品价格字段字体加粗
         */
        private void setBold(TextView mTv) {
            // The fake-bold flag is set on the view's paint once, when the holder is created, and
            // it persists across rebinds.
            TextPaint tp = mTv.getPaint();
            tp.setFakeBoldText(true);
        }

    }

}
