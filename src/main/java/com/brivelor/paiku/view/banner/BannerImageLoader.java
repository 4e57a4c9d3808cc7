/*
 * Loads a banner image from a URL string into the given view, cropped to fill it, with the default
 * icon shown while loading and if loading fails.
 */
package com.brivelor.paiku.view.banner;

import android.content.Context;
import android.widget.ImageView;

import com.brivelor.paiku.R;
import com.squareup.picasso.Picasso;
import com.youth.banner.loader.ImageLoader;

/**
 * 首页轮播：path 为图片地址，铺满裁切
 */
public class BannerImageLoader extends ImageLoader {

    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The path must be a String; any other type throws ClassCastException here.
        Picasso.get().load((String) path)
                .placeholder(R.mipmap.default_icon)
                .error(R.mipmap.default_icon)
                .into(imageView);
    }
}
