/*
 * Shows new luxury goods as cards with brand, goods name, price, an optional discount label and a
 * thumbnail. setGoods copies the given items into the adapter's own list and refreshes it. A click
 * logs an analytics event and opens the detail page for the clicked item, starting it from App's
 * top activity rather than from the stored context.
 */
package com.brivelor.paiku.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivelor.paiku.R;
import com.brivelor.paiku.activity.LuxuryDetailActivity;
import com.brivelor.paiku.baselibrary.util.CheckUtil;
import com.brivelor.paiku.baselibrary.util.CommonUtil;
import com.brivelor.paiku.bean.LuxuryNewGoodsBean;
import com.brivelor.paiku.controller.App;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class LuxuryNewGoodsAdapter extends RecyclerView.Adapter<LuxuryNewGoodsAdapter.MyViewHolder> {
    private OnItemClickListener clickListener;
    /**
     * The adapter owns this list and never replaces it, so callers' lists are only copied in and
     * getItemCount never sees null.
     */
    List<LuxuryNewGoodsBean> goods=new ArrayList<>();

    Context context;

    public LuxuryNewGoodsAdapter(Context context) {
        this.context=context;
    }

    /**
     * The argument must be non-null. Existing rows are always dropped first, so an empty argument
     * leaves no rows.
     */
    public void setGoods(List<LuxuryNewGoodsBean> goodsList){
        if(!CheckUtil.isEmpty(goods)){
           goods.clear();
        }
        goods.addAll(goodsList);
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener){
        clickListener=listener;
    }

    public interface OnItemClickListener{
        void onItemClick(View view,int position);

        void onItemLongClick(View view,int position);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v= LayoutInflater.from(context).inflate(R.layout.item_luxury_new_goods_children,parent,false);
        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both the analytics event and navigation use App's top activity. The detail
                // intent built by newIntent is copied into a new Intent before it is started.
                MobclickAgent.onEvent(App.getInstance().getTopActivity(),"paiku_lux_new");
                Intent intent=new Intent(LuxuryDetailActivity.newIntent(App.getInstance().getTopActivity(),goods.get(position).getId()));
                App.getInstance().getTopActivity().startActivity(intent);

            }
        });
        // The long-click handler consumes the event by returning true and does nothing else.
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });

        // nameText shows the brand, descText shows the goods name, and timeText shows the price
        // with its unit prefix.
        holder.nameText.setText(goods.get(position).getGoodsBrand());
        holder.descText.setText(goods.get(position).getGoodsName());
        holder.timeText.setText(goods.get(position).getPriceUnit()+ CommonUtil.doubleToString(goods.get(position).getPrice()));

        // For an empty URL, any load still aimed at this recycled view is cancelled. This stops a
        // late result for a previous row from replacing the default icon.
        if(!CheckUtil.isEmpty(goods.get(position).getThumbnailUrl())){
            Picasso.get()
                    .load(goods.get(position).getThumbnailUrl())
                    .config(Bitmap.Config.RGB_565)//不支持透明图片，内存可以减半
                    .memoryPolicy(MemoryPolicy.NO_CACHE,MemoryPolicy.NO_STORE)
                    .placeholder(R.mipmap.default_icon)
                    .error(R.mipmap.default_icon)
                    .noFade().into(holder.image);
        }else{
            Picasso.get().cancelRequest(holder.image);
            holder.image.setImageResource(R.mipmap.default_icon);
        }

        // The label is the priceDiscount value followed by 折; for example, 8.5 renders as "8.5折".
        // The label is hidden unless isDiscount is exactly "Y".
        if("Y".equals(goods.get(position).getIsDiscount())){
            holder.offText.setVisibility(View.VISIBLE);
            holder.offText.setText(goods.get(position).getPriceDiscount()+"折");
        }else{
            holder.offText.setVisibility(View.GONE);
        }

    }

    @Override
    public int getItemCount() {
        return goods.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder{
        ImageView image;
        TextView nameText;
        TextView descText;
        TextView timeText;
        TextView offText;
        public MyViewHolder(View itemView) {
            super(itemView);
            image=itemView.findViewById(R.id.luxury_new_goods_img);
            nameText=itemView.findViewById(R.id.luxury_new_goods_tv_name);
            descText=itemView.findViewById(R.id.luxury_new_goods_desc);
            timeText=itemView.findViewById(R.id.luxury_new_goods_time);
            offText=itemView.findViewById(R.id.luxury_new_goods__off);
        }
    }
}
