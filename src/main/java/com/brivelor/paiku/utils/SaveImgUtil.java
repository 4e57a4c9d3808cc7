/*
 * Two bitmap helpers: savePhoto writes a bitmap as a PNG file under a given directory on external
 * storage, and toRoundBitmap crops a bitmap to a square and masks it into a circle.
 */
package com.brivelor.paiku.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class SaveImgUtil {

    /**
     * 将图片保存到存储卡
     * @param mBitmap 要保存的图片
     * @param path 保存图片的路径
     * @param fileName 保存图片的文件名
     * @return Path 保存图片的路径，失败时为 null
     */
    public static String savePhoto(Bitmap mBitmap,String path, String fileName) {
        String savePath = null;
        //判断sd卡是否存在
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File path1 = new File(path);
            //如果该文件夹不存在，则创建该文件夹
            if (!path1.exists()) {
                // If the directories cannot be created, opening the stream below throws
                // FileNotFoundException, which deletes the file and leads to null.
                path1.mkdirs();

            }

            File file = new File(path, fileName + ".png");
            FileOutputStream fileOutputStream = null;
            try {
                fileOutputStream = new FileOutputStream(file);
                if (mBitmap != null) {
                    //文件存储成功
                    if (mBitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream)) {
                        fileOutputStream.flush();
                        savePath = file.getPath();
                    }
                }
            } catch (FileNotFoundException e) {
                file.delete();
                e.printStackTrace();
            } catch (IOException e) {
                file.delete();
                e.printStackTrace();
            } finally {
                // Closing in finally releases the file even when writing failed; an error on close
                // is only printed.
                try {
                    if (fileOutputStream != null)
                        fileOutputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return savePath;

    }




    /**
     * 由图片生成圆形裁剪的图片
     */
    public static Bitmap toRoundBitmap(Bitmap bitmap, Uri uri) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        float roundPX;
        float left,top,right,bottom,dst_left,dst_top,dst_right,dst_bottom;
        // The output is a square of the shorter side: a portrait or square image keeps its top
        // square and a landscape one its horizontally centered square, e.g. 300x200 maps source
        // (50,0,250,200) into a 200x200 output.
        if (width <= height) {
            // Integer division: a width of 100 gives a radius of 50.
            roundPX = width / 2;
            left = 0;
            top = 0;
            right = width;
            bottom = width;
            height = width;
            dst_left = 0;
            dst_top = 0;
            dst_right = width;
            dst_bottom = width;
        } else {
            roundPX = height / 2;
            float clip = (width - height) / 2;
            left = clip;
            right = width - clip;
            top = 0;
            bottom = height;
            width = height;
            dst_left = 0;
            dst_top = 0;
            dst_right = height;
            dst_bottom = height;
        }

        Bitmap output = Bitmap.createBitmap(width,
                height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);

        final int color = 0xff424242;
        final Paint paint = new Paint();
        final Rect src = new Rect((int)left, (int)top, (int)right, (int)bottom);
        final Rect dst = new Rect((int)dst_left, (int)dst_top, (int)dst_right, (int)dst_bottom);
        final RectF rectF = new RectF(dst);

        paint.setAntiAlias(true);

        // Clears the canvas to fully transparent, so pixels outside the circle stay transparent.
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(color);
        canvas.drawCircle(roundPX, roundPX, roundPX, paint);
        // With SRC_IN the bitmap is drawn only where the circle already has alpha, so only the
        // circle's shape matters and its color never shows.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, src, dst, paint);
        return output;
    }

}
