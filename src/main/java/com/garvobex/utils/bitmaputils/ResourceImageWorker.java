/*
 * Treats each task's url string as a drawable resource id and decodes it subsampled toward the
 * worker's width and height. decodeSource parses the string as an int, so a non-numeric url throws
 * NumberFormatException on the decoding thread. Each static decode helper first reads only the
 * bounds, derives a sample size, then decodes in RGB_565.
 */
package com.garvobex.utils.bitmaputils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class ResourceImageWorker extends ImageWorker {
	private static final String TAG = "ImageWorker";
	
	public ResourceImageWorker(Context context, int width, int height) {
		super(context);
        setSize(width, height);
	}
	
	public ResourceImageWorker(Context context, int size) {
		super(context);
		setSquareSize(size);
	}

	public void setSize(int width, int height) {
		this.width = width;
		this.height = height;
	}
	
	public void setSquareSize(int size) {
		setSize(size, size);
	}

	private Bitmap loadResource(int resId) {
		
		return decodeSampledResource(context.getResources(), resId, width, height);
	}

	@Override
	protected Bitmap decodeSource(Object data) {
		return loadResource(Integer.parseInt(String.valueOf(data)));
	}
	
	/**
	 * The first decode with inJustDecodeBounds fills only outWidth and outHeight; the second
	 * decodes pixels at the computed sample size.
	 */
	public static Bitmap decodeSampledResource(Resources res, int resId,
			int reqWidth, int reqHeight) {
		final BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		options.inPreferredConfig = Bitmap.Config.RGB_565;
		options.inPurgeable = true;
		options.inInputShareable = true;
		
		BitmapFactory.decodeResource(res, resId, options);
		options.inSampleSize = calculateInSampleSize(options, reqWidth,
				reqHeight);
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeResource(res, resId, options);
	}

	/**
	 * Static synchronized, so file decodes are serialised on the class lock across all threads.
	 */
	public synchronized static Bitmap decodeSampledFile(String file,
			int reqWidth, int reqHeight) {
		final BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		options.inPreferredConfig = Bitmap.Config.RGB_565;
		options.inPurgeable = true;
		options.inInputShareable = true;
		BitmapFactory.decodeFile(file, options);
		options.inSampleSize = calculateInSampleSize(options, reqWidth,
				reqHeight);
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(file, options);
	}

	/**
	 * Returns 1 when the image fits both requested sizes. Otherwise it starts from the shorter
	 * side over its requested side and then raises the factor until the sampled pixel count is at
	 * most twice the requested area. For example, 1000x800 requested at 100x100 starts at
	 * round(800/100) = 8; 800000/64 = 12500 is at most the cap of 20000, so 8 is returned.
	 */
	public static int calculateInSampleSize(BitmapFactory.Options options,
			int reqWidth, int reqHeight) {
		final int height = options.outHeight;
		final int width = options.outWidth;
		int inSampleSize = 1;
		if (height > reqHeight || width > reqWidth) {
			if (width > height) {
				inSampleSize = Math.round((float) height / (float) reqHeight);
			} else {
				inSampleSize = Math.round((float) width / (float) reqWidth);
			}
			final float totalPixels = width * height;
			final float totalReqPixelsCap = reqWidth * reqHeight * 2;
			while (totalPixels / (inSampleSize * inSampleSize) > totalReqPixelsCap) {
				inSampleSize++;
			}
		}
		return inSampleSize;
	}
}
