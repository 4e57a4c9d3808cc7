package com.brivelor.paiku.baselibrary.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import com.brivelor.paiku.baselibrary.R;
import com.squareup.picasso.Picasso;

import java.io.InputStream;

/**
 * 图片加载：网络图片交给 Picasso，本地图片按不超过 MAX_SIDE 的尺寸解码
 */
public class FinalBitmapUtil {
    private static final int MAX_SIDE = 1080;
    private final Context context;

    private FinalBitmapUtil(Context context) {
        this.context = context;
    }

    public static FinalBitmapUtil create(Context context) {
        return new FinalBitmapUtil(context);
    }

    /**
     * 加载网络图片到 ImageView；view 或 url 为空时不处理
     */
    public void setImage(View view, String url) {
        // Whitespace-only URLs count as empty too; view must be an ImageView or the cast throws.
        if (CheckUtil.isEmpty(view) || CheckUtil.isEmpty(url)) {
            return;
        }
        Picasso.get().load(url).placeholder(R.mipmap.default_icon).error(R.mipmap.default_icon).into((ImageView) view);
    }

    /**
     * 解码 content:// 或 file:// 图片，失败返回 null
     */
    public Bitmap getUriBitmap(Uri uri) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // The bounds-only pass fills outWidth and outHeight without allocating pixels; it
            // consumes the stream, so a second one is opened below.
            options.inJustDecodeBounds = true;
            InputStream in = context.getContentResolver().openInputStream(uri);
            BitmapFactory.decodeStream(in, null, options);
            in.close();
            options.inSampleSize = 1;
            // Doubles the sample size until the longer side fits, e.g. 4000x3000 gives 4000, then
            // 2000, then 1000 <= 1080, so inSampleSize is 4 and the bitmap is about 1000x750. If
            // the bounds pass fails, outWidth and outHeight stay -1 and the loop does not run.
            while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > MAX_SIDE) {
                options.inSampleSize *= 2;
            }
            options.inJustDecodeBounds = false;
            in = context.getContentResolver().openInputStream(uri);
            Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
            in.close();
            return bitmap;
        } catch (Exception e) {
            Logger.e("FinalBitmapUtil", "getUriBitmap " + uri + ": " + e);
            return null;
        }
    }

    /**
     * @param path "file://" + 本地路径
     */
    public Bitmap decodeFromPath(String path) {
        return getUriBitmap(Uri.parse(path));
    }
}
