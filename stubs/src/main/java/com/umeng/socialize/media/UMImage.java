// Stand-in for Umeng share's UMImage (com.umeng.socialize): an image to share, from a URL, a bitmap, bytes or a resource.
package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;

public class UMImage extends BaseMediaObject {

    private final Object image;

    public UMImage(Context context, String url) {
        this.image = url;
    }

    public UMImage(Context context, Bitmap bitmap) {
        this.image = bitmap;
    }

    public UMImage(Context context, byte[] bytes) {
        this.image = bytes;
    }

    public UMImage(Context context, int resId) {
        this.image = resId;
    }
}
