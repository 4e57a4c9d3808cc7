/*
 * Shows a growing list of HomeDataBean goods as rows with an image, a lot title and a start price,
 * and opens GoodsDetailsActivity for the tapped item. Callers append pages with addData and reset
 * with clear, and both refresh every row through notifyDataSetChanged. onCreateViewHolder and
 * onBindViewHolder only delegate to the public inflateViewHolder and bindItem, so all rows share
 * one view type and one holder class.
 */
package com.brivelor.paiku.adapter;

import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivelor.paiku.R;
import com.brivelor.paiku.activity.GoodsDetailsActivity;
import com.brivelor.paiku.baselibrary.util.CheckUtil;
import com.brivelor.paiku.bean.HomeDataBean;
import com.brivelor.paiku.controller.App;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页猜你喜欢
 */
public class HomeGuessLikeAdapter extends RecyclerView.Adapter {

    /**
     * Null after the no-argument constructor, and addData creates it on demand; the one-argument
     * constructor keeps the caller's list itself rather than a copy.
     */
    private List<HomeDataBean> dataList;


    public HomeGuessLikeAdapter() {
    }

    public HomeGuessLikeAdapter(List<HomeDataBean> dataList) {
        this.dataList = dataList;
    }

    public void addData(List<HomeDataBean> list) {
        // An empty list is replaced by a new one before appending, so addData works after the
        // no-argument constructor; new items go after the existing ones, e.g. 10 rows plus a page
        // of 10 gives 20.
        if (CheckUtil.isEmpty(dataList)) {
            dataList = new ArrayList<>();
        }
        dataList.addAll(list);
        notifyDataSetChanged();
    }

    public void clear() {
        // When the list is already empty or null, nothing is cleared and no refresh is sent.
        if (!CheckUtil.isEmpty(dataList)) {
            dataList.clear();
            notifyDataSetChanged();
        }
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        ImageView picImage;
        TextView nameText;
        TextView priceText;

        public MyViewHolder(View view) {
            super(view);
            picImage = (ImageView) view.findViewById(R.id.item_iv_img);
            nameText = (TextView) view.findViewById(R.id.item_tv_name);
            priceText = (TextView) view.findViewById(R.id.item_tv_price);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((MyViewHolder) holder, position);

    }

    public MyViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against parent with attachToRoot false applies the RecyclerView's layout
        // params, while RecyclerView itself adds the view later.
        View view = LayoutInflater.from(App.getInstance()).inflate(R.layout.item_home_guess_like, parent, false);
        return new MyViewHolder(view);
    }

    public void bindItem(MyViewHolder holder, final int position) {
        // The title is "Lot " + lot number + ":" + goods name, e.g. lot 12 and name Vase give "Lot
        // 12:Vase"; the price becomes text by string concatenation.
        holder.nameText.setText("Lot " + dataList.get(position).getLotNum() + ":" + dataList.get(position).getGoodsName());
        holder.priceText.setText(dataList.get(position).getStartPrice() + "");

        // With an empty URL no request is made; any pending load is cancelled and the default icon shown.
        if (!CheckUtil.isEmpty(dataList.get(position).getPicUrl())) {
            // RGB_565 uses 2 bytes per pixel instead of 4 for ARGB_8888, and NO_CACHE with
            // NO_STORE makes each load neither read from nor write to Picasso's memory cache.
            Picasso.get().load(dataList.get(position).getPicUrl())
                    .config(Bitmap.Config.RGB_565)
                    .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                    .placeholder(R.mipmap.default_icon)
                    .error(R.mipmap.default_icon)
                    .noFade()
                    .into(holder.picImage);
        } else {
            Picasso.get().cancelRequest(holder.picImage);
            holder.picImage.setImageResource(R.mipmap.default_icon);
        }

        // The listener keeps the position from bind time, and every data change rebinds all rows,
        // which refreshes it. A tap logs an analytics event and starts the details screen from the
        // top activity, passing the item's goto id as productId.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(App.getInstance().getTopActivity(), "paiku_main_cat_nav_record");
                Intent intent = new Intent(App.getInstance().getTopActivity(), GoodsDetailsActivity.class);
                intent.putExtra("productId", dataList.get(position).getGotoId());
                App.getInstance().getTopActivity().startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return CheckUtil.isEmpty(dataList) ? 0 : dataList.size();
    }
}
