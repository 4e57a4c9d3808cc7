/*
 * A Picasso transformation that scales a bitmap to a target size while keeping its aspect ratio;
 * it does not crop. Landscape images are scaled to targetHeight with their width capped at 400.
 * Portrait and square images are scaled to targetWidth with their height capped at 600. Whenever a
 * new bitmap is made, the source is recycled, as Picasso requires of a transformation that returns
 * a different bitmap.
 */
package com.brivelor.paiku.utils;

import android.graphics.Bitmap;

import com.squareup.picasso.Transformation;

public class CropSquareTransformation implements Transformation {
    private int targetWidth;
    private int targetHeight;

    public CropSquareTransformation(int targetWidth, int targetHeight) {
        this.targetWidth = targetWidth;
        this.targetHeight = targetHeight;
    }

    @Override
    public Bitmap transform(Bitmap source) {
        Bitmap result;
        // Zero-sized bitmaps are returned unchanged, which also keeps the ratios below from
        // dividing by zero.
        if (source.getWidth() == 0 ||
                source.getHeight() == 0) {
            return source;
        }
        // 如果图片大小大于等于设置的高度，则按照设置的高度值进行压缩
        if (source.getWidth() > source.getHeight()) {
            // Small landscape images, shorter than targetHeight and at most 400 wide, are returned
            // unscaled.
            if (source.getHeight() >= targetHeight || source.getWidth() > 400) {
                // 等比缩放,宽度不超过400
                double aspectRatio = (double) source.getWidth() / source.getHeight();
                int scaledWidth = (int) (targetHeight * aspectRatio);
                int scaledHeight = targetHeight;
                // Example: 1000x500 with targetHeight 300 gives ratio 2.0 and width 600, which is
                // capped to 400x200.
                if (scaledWidth > 400) {
                    scaledWidth = 400;
                    // Only this image's height shrinks; the field stays for later transforms.
                    scaledHeight = (int) (scaledWidth / aspectRatio);
                }
                // Extreme ratios can truncate a side to 0: 4000x2 capped to width 400 gives height
                // 0. In that case the source is returned.
                if (scaledWidth != 0 && scaledHeight != 0) {
                    result = Bitmap.createScaledBitmap(source, scaledWidth, scaledHeight, false);
                    if (result != source) {
                        // Same bitmap is returned if sizes are the same
                        source.recycle();
                    }
                } else {
                    return source;
                }
            } else {
                return source;
            }
        } else {
            if (source.getWidth() >= targetWidth || source.getHeight() > 600) {
                // 等比缩放,高度不超过600
                double aspectRatio = (double) source.getHeight() / source.getWidth();
                int scaledHeight = (int) (targetWidth * aspectRatio);
                int scaledWidth = targetWidth;
                // Example: 500x1000 with targetWidth 400 gives height 800, which is capped to
                // 300x600.
                if (scaledHeight > 600) {
                    scaledHeight = 600;
                    // Only this image's width shrinks; the field stays for later transforms.
                    scaledWidth = (int) (scaledHeight / aspectRatio);
                }
                if (scaledWidth != 0 && scaledHeight != 0) {
                    result = Bitmap.createScaledBitmap(source, scaledWidth, scaledHeight, false);
                    if (result != source) {
                        // Same bitmap is returned if sizes are the same
                        source.recycle();
                    }
                } else {
                    return source;
                }
            } else {
                return source;
            }
        }
        return result;
    }

    @Override
    public String key() {
        // Picasso adds this to its cache key. It is "0" for every instance, whatever the target
        // sizes.
        return "0";
    }
}
