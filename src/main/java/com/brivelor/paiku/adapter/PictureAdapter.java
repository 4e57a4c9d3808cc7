/*
 * Shows local photo files as thumbnails, each with a small camera badge in its bottom-right
 * corner. Item views are built in code rather than inflated. The holder relies on the image being
 * the first child of its FrameLayout. Tapping a photo opens ScanPicActivity with that photo's
 * path.
 */
package com.brivelor.paiku.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.brivelor.paiku.R;
import com.brivelor.paiku.activity.ScanPicActivity;
import com.brivelor.paiku.baselibrary.util.CheckUtil;
import com.brivelor.paiku.controller.App;
import com.brivelor.paiku.view.WrapImageView;

import java.util.List;

public class PictureAdapter extends RecyclerView.Adapter<PictureAdapter.PicViewHolder> {

    private Context context;

    private List<String> paths;

    public PictureAdapter(Context context, List<String> paths) {
        this.context = context;
        this.paths = paths;
    }

    @Override
    public PicViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        FrameLayout layout = new FrameLayout(context);
        WrapImageView wrapImage = new WrapImageView(context);
        ImageView icon = new ImageView(context);
        // The badge is dp_22 square and sits at the bottom-right gravity over the image.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams((int) context.getResources().getDimension(R.dimen.dp_22), (int) context.getResources().getDimension(R.dimen.dp_22));
        params.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        icon.setLayoutParams(params);
        icon.setBackgroundResource(R.drawable.camera_ic_history_item);
        // The image must be added before the badge, because PicViewHolder reads child 0 as the
        // ImageView and the badge drawn later overlaps it.
        layout.addView(wrapImage);
        layout.addView(icon);
        return new PicViewHolder(layout);
    }

    @Override
    public void onBindViewHolder(final PicViewHolder holder, int position) {
        // 显示照片
        final String path = paths.get(position);
        if (!CheckUtil.isEmpty(path)) {
            holder.imageView.setImageBitmap(App.getFinalBitmapUtil().decodeFromPath("file://" + path));
            holder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, ScanPicActivity.class);
                    intent.putExtra("img_uri", path);
                    context.startActivity(intent);
                }
            });
        } else {
            // An empty path clears both the image and the click handler, so a recycled holder
            // neither shows nor opens the previous photo.
            holder.imageView.setImageBitmap(null);
            holder.imageView.setOnClickListener(null);
        }
    }

    @Override
    public int getItemCount() {
        return paths == null ? 0 : paths.size();
    }

    public static class PicViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;

        public PicViewHolder(FrameLayout itemView) {
            super(itemView);
            // The cast depends on the child order set in onCreateViewHolder.
            imageView = (ImageView) itemView.getChildAt(0);
        }
    }
}
