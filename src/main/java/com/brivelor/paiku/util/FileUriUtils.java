/*
 * Loads an image from a content Uri as a downscaled, JPEG-recompressed Bitmap. decodeUri decodes
 * only the bounds to pick an integer sample size, opens the stream again to decode at that size,
 * then hands the result to compressBitmap, which lowers JPEG quality until the encoded size fits
 * about 100 KB and decodes those bytes back.
 */
package com.brivelor.paiku.util;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.brivelor.paiku.controller.App;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public class FileUriUtils {
	public static Bitmap decodeUri(Uri selectedImage)
			throws FileNotFoundException, IOException {

		ContentResolver contentResolver = App.getInstance().getContentResolver();
		BitmapFactory.Options o = new BitmapFactory.Options();
		// Bounds-only pass: no pixels are allocated, only outWidth and outHeight are filled, and
		// they are -1 when the stream cannot be decoded, which returns null.
		o.inJustDecodeBounds = true;
		o.inDither = true;//可选,设置为图片允许抖动
		o.inPreferredConfig = Bitmap.Config.ARGB_8888;//可选,设置解码图片的格式
		InputStream in = contentResolver.openInputStream(selectedImage);
		BitmapFactory.decodeStream(in, null, o);
		in.close();

		// The new size we want to scale to
		float REQUIRED_SIZE = 480.0f;
		int width_tmp = o.outWidth, height_tmp = o.outHeight;

		if (width_tmp == -1 || height_tmp == -1)
			return null;

		// Landscape images scale against 480 px of width, portrait against 800 px of height,
		// square ones not at all; a 1000x3000 image gives (int)(3000 / 800f) = 3, which the
		// decoder rounds down to a power of two, 2.
		int scale = 1;
		if (width_tmp > height_tmp) {
			if (width_tmp > REQUIRED_SIZE)
				scale = (int) ((float) width_tmp / REQUIRED_SIZE);
		} else if (width_tmp < height_tmp) {
			REQUIRED_SIZE = 800.0f;
			if (height_tmp > REQUIRED_SIZE)
				scale = (int) ((float) height_tmp / REQUIRED_SIZE);
		}
		if (scale <= 0)
			scale = 1;
		// Decode with inSampleSize
		BitmapFactory.Options o2 = new BitmapFactory.Options();
		o2.inSampleSize = scale;
		o2.inDither = true;//可选,设置为图片允许抖动
		o2.inPreferredConfig = Bitmap.Config.ARGB_8888;//可选,设置解码图片的格式
		in = contentResolver.openInputStream(selectedImage);
		Bitmap b = BitmapFactory.decodeStream(in, null, o2);
		in.close();
		b = compressBitmap(b);
		return b;
	}

	/**
	 * 根据图片内存的大小进行压缩
	 * @param image
	 * @return
	 */
	public static Bitmap compressBitmap(Bitmap image) {
		// After the first quality-100 encode, each pass re-encodes at the current quality and then
		// lowers it by 10, so the trials run 100, 100, 90, 80 and so on. The test uses integer
		// division, so anything up to 103,423 bytes stops the loop.
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		//质量压缩方法，这里100表示不压缩，把压缩后的数据存放到baos中
		image.compress(Bitmap.CompressFormat.JPEG, 100, baos);
		int options = 100;
		//循环判断如果内存大于某一值，则进行质量压缩一点，
		//比如最大内存100K，判断baos.toByteArray()是否大于100K
		while (baos.toByteArray().length / 1024 > 100) {
			baos.reset();//重置baos即让下一次的写入覆盖之前的内容
			//这里压缩options%，把压缩后的数据存放到baos中
			image.compress(Bitmap.CompressFormat.JPEG, options, baos);
			options -= 10;//每次都减少10
		}
		//decode to bitmap
		ByteArrayInputStream bais = new ByteArrayInputStream(baos.toByteArray());//把压缩后的数据baos存放到ByteArrayInputStream中
		return BitmapFactory.decodeStream(bais, null, null);//把ByteArrayInputStream数据生成图片
	}
}
