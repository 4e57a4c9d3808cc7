/*
 * Shows first-level categories as thumbnail-and-name cells and reports taps and long taps to an
 * OnItemClickListener. setCategories replaces the content and addCategories appends to it; both
 * act only on non-empty input, and each refreshes all rows. bindItem fills a cell and wires the
 * listeners, which read the row's position at the moment of the tap.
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
import com.brivelor.paiku.bean.FirstCategoryBean;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页分类
 */
public class HomeSortAdapter extends RecyclerView.Adapter {
    Context context;
    /**
     * Starts as an empty list in the constructor, and callers' items are copied into it rather
     * than kept by reference.
     */
    List<FirstCategoryBean> categories;
    private OnItemClickListener itemClickListener;

    public HomeSortAdapter(Context context) {
        this.context = context;
        categories = new ArrayList<>();
    }

    public void setCategories(List<FirstCategoryBean> data) {
        // Null or empty input is ignored, so the previous categories stay on screen instead of
        // being cleared.
        if (!CheckUtil.isEmpty(data)) {
            if (!CheckUtil.isEmpty(categories)) {
                categories.clear();
            }
            categories.addAll(data);
            notifyDataSetChanged();
        }
    }

    public void addCategories(List<FirstCategoryBean> data) {
        if (!CheckUtil.isEmpty(data)) {
            categories.addAll(data);
            notifyDataSetChanged();
        }
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView thumbImage;
        TextView titleText;

        public MyViewHolder(View view) {
            super(view);
            thumbImage = (ImageView) view.findViewById(R.id.sort_iv_img);
            titleText = (TextView) view.findViewById(R.id.sort_tv_title);
        }
    }

    /**
     * A click receives the position and the category at it, while a long click receives only the
     * position.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position, FirstCategoryBean data);

        void onItemLongClick(View view, int position);
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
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
        // Inflated with the adapter's context against parent, without attaching it.
        View view = LayoutInflater.from(context).inflate(R.layout.item_home_sort, parent, false);
        return new MyViewHolder(view);
    }

    public void bindItem(final MyViewHolder holder, final int position) {
        holder.titleText.setText(categories.get(position).getName());
        // An empty thumbnail URL skips loading and shows the default icon.
        if (!CheckUtil.isEmpty(categories.get(position).getThumbnailUrl())) {
            // Unlike the other image loads in these adapters, this one sets no memory policy, so
            // thumbnails go through Picasso's default memory cache.
            Picasso.get().load(categories.get(position).getThumbnailUrl())
                    .config(Bitmap.Config.RGB_565)
                    .placeholder(R.mipmap.default_icon)
                    .error(R.mipmap.default_icon)
                    .noFade()
                    .into(holder.thumbImage);
        } else {
            Picasso.get().cancelRequest(holder.thumbImage);
            holder.thumbImage.setImageResource(R.mipmap.default_icon);
        }
        // Listeners are attached only if one is registered at bind time, so setOnItemClickListener
        // has to be called before rows are bound, or rows need a later refresh before they react.
        if (itemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getLayoutPosition is read at click time, so the reported position and
                    // category match where the row is now, not where it was bound.
                    int pos = holder.getLayoutPosition();
                    itemClickListener.onItemClick(holder.itemView, pos, categories.get(pos));
                }
            });
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    int pos = holder.getLayoutPosition();
                    itemClickListener.onItemLongClick(holder.itemView, pos);
                    // Returning true consumes the long press, so no click follows it.
                    return true;
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return CheckUtil.isEmpty(categories.size()) ? 0 : categories.size();
    }
}
