/*
 * Shows a category's picture in a banner slot, cropped to fill, with the default icon as the
 * placeholder and on failure.
 */
package com.brivelor.paiku.view.banner;

import android.content.Context;
import android.widget.ImageView;

import com.brivelor.paiku.R;
import com.brivelor.paiku.bean.CategoryDataChildrenBean;
import com.squareup.picasso.Picasso;
import com.youth.banner.loader.ImageLoader;

/**
 * 分类页轮播：path 为 CategoryDataChildrenBean，显示它的 pic
 */
public class SortBannerImageLoader extends ImageLoader {

    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The path must be a CategoryDataChildrenBean; any other object throws ClassCastException
        // here.
        Picasso.get().load(((CategoryDataChildrenBean) path).getPic())
                .placeholder(R.mipmap.default_icon)
                .error(R.mipmap.default_icon)
                .into(imageView);
    }
}
