/*
 * Banner image loader that turns any path object into a string and loads it into the view with
 * Picasso, fitted and centered. RGB_565 uses half the memory per pixel of ARGB_8888, the two
 * memory policies skip reading and writing Picasso's memory cache, and default_icon shows while
 * loading and on error, with no fade.
 */
package com.brivelor.paiku.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.brivelor.paiku.R;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;
import com.youth.banner.loader.ImageLoader;

public class PicassoImageLoader extends ImageLoader {
    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        Picasso.get().load(String.valueOf(path))
                .config(Bitmap.Config.RGB_565)
                .memoryPolicy(MemoryPolicy.NO_CACHE,
                        MemoryPolicy.NO_STORE).placeholder(R.mipmap.default_icon)
                .error(R.mipmap.default_icon)
                .noFade()
                .into(imageView);
    }
}
