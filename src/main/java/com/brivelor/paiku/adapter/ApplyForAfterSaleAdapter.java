/*
 * Shows a grid of chosen image paths for an after-sale request, followed by an add tile, with at
 * most 8 tiles in total. The adapter owns its list: replaceImages swaps the whole contents,
 * addImage appends one path, and both refresh the view. Image tiles load through Picasso and show
 * a delete icon that reports their path. The add tile sits at index images.size() and calls
 * onAddClick while fewer than 8 images are held.
 */
package com.brivelor.paiku.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.brivelor.paiku.R;
import com.brivelor.paiku.baselibrary.util.CheckUtil;
import com.brivelor.paiku.controller.App;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class ApplyForAfterSaleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<String> images;
    private Context context;
    private OnAddImages listener;

    public ApplyForAfterSaleAdapter(Context context, OnAddImages listener) {
        this.context = context;
        this.listener = listener;
        // The adapter's own list, so callers never share it.
        this.images = new ArrayList<>();
    }

    /**
     * Copies the entries instead of keeping the caller's list. The argument must not be null,
     * because addAll is called on it.
     */
    public void replaceImages(List<String> images) {
        if (!CheckUtil.isEmpty(this.images)) {
            this.images.clear();
        }
        this.images.addAll(images);
        notifyDataSetChanged();
    }


    /**
     * No limit is checked here. getItemCount caps the number of tiles shown at 8.
     */
    public void addImage(String path) {
        this.images.add(path);
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemView(parent, viewType);
    }

    public ApplyViewHolder createItemView(ViewGroup parent, int viewType) {
        // Inflates with the application context and no parent.
        View itemView = View.inflate(App.getContext(), R.layout.item_apply_for_after_sale_children, null);
        return new ApplyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((ApplyViewHolder) holder, position);
    }

    public void bindItem(ApplyViewHolder holder, final int position) {
        // This branch draws the add tile: either the only tile of an empty list, or the tile one
        // past the last image.
        if (CheckUtil.isEmpty(images) || (!CheckUtil.isEmpty(images) && position == images.size
                ())) {
            // Because of the cap in getItemCount, the add tile never sits beyond index 7, so this
            // check passes whenever the add tile is drawn.
            if (position < 8) {
                holder.deleteView.setVisibility(View.GONE);
            }
            holder.imageView.setImageResource(R.mipmap.record_08);
        } else {
            holder.deleteView.setVisibility(View.VISIBLE);
            // Blank paths skip loading. RGB_565 uses 2 bytes per pixel, and with NO_CACHE and
            // NO_STORE every bind reads the file again instead of going through Picasso's memory
            // cache.
            if (!CheckUtil.isEmpty(images.get(position)))
                Picasso.get().load(images.get(position)).config(Bitmap.Config.RGB_565).memoryPolicy(MemoryPolicy.NO_CACHE,
                        MemoryPolicy.NO_STORE).placeholder(R.mipmap.default_icon).error(R.mipmap.default_icon).noFade().into(holder.imageView);
        }

        holder.deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onImageClick(images.get(position));
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap counts as an add only on the add tile and only while fewer than 8 images
                // are held.
                if (CheckUtil.isEmpty(images) || (!CheckUtil.isEmpty(images) && images.size
                        () < 8 && position == images.size()))
                    listener.onAddClick();
            }
        });
    }

    @Override
    public int getItemCount() {
        // For example, 0 images give 1 tile (the add tile), 3 give 4, 7 give 8, and 8 or more give
        // 8 image tiles with no add tile.
        return CheckUtil.isEmpty(images)?1:images.size() >7?8:images.size()+1;
    }

    public static class ApplyViewHolder extends RecyclerView.ViewHolder {
        private ImageView imageView;
        private ImageView deleteView;

        public ApplyViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.item_apply_iv);
            deleteView = (ImageView) itemView.findViewById(R.id.item_apply_delete);
        }
    }

    public interface OnAddImages {
        void onAddClick();

        void onImageClick(String path);
    }
}
