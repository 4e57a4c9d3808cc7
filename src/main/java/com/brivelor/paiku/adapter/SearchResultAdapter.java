/*
 * Lists search-result auction goods: lot with name, a price whose unit comes from
 * StringUtils.changeRmbUnit, and a thumbnail. The list is the caller's, kept by reference. Taps
 * and long taps report the bound position to optional listeners. The listener fields are
 * package-visible and have no setter in this class.
 */
package com.brivelor.paiku.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivelor.paiku.R;
import com.brivelor.paiku.baselibrary.util.CheckUtil;
import com.brivelor.paiku.baselibrary.util.CommonUtil;
import com.brivelor.paiku.baselibrary.util.StringUtils;
import com.brivelor.paiku.bean.AuctionGoods;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * @description 搜索结果列表adapter
 */

public class SearchResultAdapter extends RecyclerView.Adapter<SearchResultAdapter.MyViewHolder> {

    Context context;
    List<AuctionGoods> goods;

    onItemClickListener itemClickListener;
    onItemLongClickListener itemLongClickListener;

    public SearchResultAdapter(Context context, List<AuctionGoods> goods) {
        this.context = context;

        this.goods = goods;

    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(context).inflate(R.layout.item_home, null);

        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {


        holder.nameText.setText("Lot " + goods.get(position).getLotNum() + ":" + goods.get(position).getGoodsName());

        // The unit string is converted by StringUtils.changeRmbUnit and the start price is
        // formatted by CommonUtil.doubleToString, then the two are joined.
        holder.priceText.setText(StringUtils.changeRmbUnit(goods.get(position).getPriceUnit()) + CommonUtil.doubleToString(goods.get(position).getStartPrice()));

        // Picasso loads the URL as given, unlike the suffixed URLs elsewhere, and shows the
        // default icon while loading and on error.
        if (!CheckUtil.isEmpty(goods.get(position).getThumbnailUrl())) {

            Picasso.get().load(goods.get(position).getThumbnailUrl())
                    .config(Bitmap.Config.RGB_565).memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                    .placeholder(R.mipmap.default_icon)
                    .error(R.mipmap.default_icon)
                    .noFade()
                    .into(holder.imageView);
        } else {
            // Cancelling keeps a pending load for a previous item on this recycled view from
            // overwriting the default icon.
            Picasso.get().cancelRequest(holder.imageView);
            holder.imageView.setImageResource(R.mipmap.default_icon);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (itemClickListener != null) {
                    // Reports the position this row was bound at. That value changes only when the
                    // row is bound again.
                    itemClickListener.onItemClick(position);
                }
            }
        });

        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                if (itemLongClickListener != null) {
                    itemLongClickListener.onItemLongClick(position);
                }
                // Returning true consumes the long press, so the click listener does not also
                // fire.
                return true;
            }
        });


    }


    @Override
    public int getItemCount() {
        // There is no null guard here, so goods must be non-null.
        return goods.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView nameText, priceText;
        ImageView imageView;

        public MyViewHolder(View view) {
            super(view);
            nameText = (TextView) view.findViewById(R.id.item_tv_name);
            priceText = (TextView) view.findViewById(R.id.item_tv_price);
            imageView = (ImageView) view.findViewById(R.id.item_iv_img);
        }
    }


    public interface onItemClickListener {
        void onItemClick(int position);
    }

    public interface onItemLongClickListener {
        void onItemLongClick(int position);
    }
}
