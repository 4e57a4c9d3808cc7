/*
 * Loads a product image URL into the slot, scaled to fit whole and centred, with the default icon
 * shown while loading and if loading fails.
 */
package com.brivelor.paiku.view.banner;

import android.content.Context;
import android.widget.ImageView;

import com.brivelor.paiku.R;
import com.squareup.picasso.Picasso;
import com.youth.banner.loader.ImageLoader;

/**
 * 奢品详情轮播：path 为商品图地址，整张显示不裁切
 */
public class LuxuryBannerImageLoader extends ImageLoader {

    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // The path must be a String URL; any other type throws ClassCastException.
        Picasso.get().load((String) path)
                .placeholder(R.mipmap.default_icon)
                .error(R.mipmap.default_icon)
                .into(imageView);
    }
}
