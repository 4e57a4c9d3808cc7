/*
 * Downloads an image with Picasso and re-encodes it as JPEG, lowering quality until it fits a size
 * limit, then puts the bytes in the response. All the work happens inside onExcute, and Picasso's
 * get() blocks until the image arrives, so this must run off the main thread. The request data
 * must be a Map carrying "url" and "maxFileSize". Failures only set the error flag, with no
 * message.
 */
package com.brivelor.paiku.model;

import android.graphics.Bitmap;

import com.brivelor.paiku.baselibrary.util.CheckUtil;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;

import framework.bean.Request;
import framework.bean.Response;
import framework.model.impl.BusinessModel;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Map;

public class GetPicInfoModel extends BusinessModel {

    @Override
    protected void onExcute() {
        Request request = this.getRequest();
        Response response = this.getResponse();
        // A null request or empty data goes straight to the error branch at the end.
        if (!CheckUtil.isEmpty(request) && !CheckUtil.isEmpty(request.getData())) {
            Map<String, Object> map = (Map<String, Object>) request.getData();
            if (CheckUtil.isEmpty(map) || CheckUtil.isEmpty(map.get("url")) || CheckUtil.isEmpty(map.get("maxFileSize"))) {
                response.setError(true);
                return;
            }
            try {
                // The value under "maxFileSize" must be a boxed Integer for this cast; it is
                // compared against whole kilobytes below.
                int maxFileSize = (int) map.get("maxFileSize");
                String url = String.valueOf(map.get("url"));

                //获取网络图片，直接作为本地图片压缩
                Bitmap b = Picasso.get().load(url).config(Bitmap.Config.RGB_565).memoryPolicy(MemoryPolicy.NO_CACHE,
                        MemoryPolicy.NO_STORE).noFade().get();
                // The first encode uses quality 90; the loop only starts from there if the result
                // is too large.
                int quality = 90;
                // 本地质量
                int localQuality = quality;
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                b.compress(Bitmap.CompressFormat.JPEG, quality, baos);
                // 获取此圖片的大小
                int size = baos.toByteArray().length;
                // Integer division compares whole kilobytes, so 102399 bytes counts as 99 KB and
                // passes a limit of 100. For a 150 KB image and a limit of 100, quality steps 80,
                // 70, … down to 0 (at most nine more passes). At 0 the loop stops even if the
                // output is still too large.
                while (size / 1024 > maxFileSize) {
                    // 重置baos使其可用
                    baos.reset();
                    localQuality -= 10;
                    // The clamp keeps quality from going negative; starting at 90 with steps of 10
                    // it lands exactly on 0.
                    localQuality = Math.max(0, localQuality);
                    b.compress(Bitmap.CompressFormat.JPEG, localQuality,
                            baos);
                    // 重新计算压缩包大小
                    size = baos.toByteArray().length;
                    // 如果压缩质量已经压缩为0了，则跳出循环
                    if (localQuality == 0) {
                        break;
                    }
                }
                // The bitmap is recycled after the last compress; baos still holds the encoded
                // bytes.
                b.recycle();
                response.setData(baos.toByteArray());
                response.setError(false);
            } catch (IOException e) {
                e.printStackTrace();
                response.setError(true);
            }

        }else{
            response.setError(true);
        }
    }
}
