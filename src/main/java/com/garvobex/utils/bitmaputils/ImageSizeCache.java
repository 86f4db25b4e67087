/*
 * Singleton map from a URL string to a float size, written by LoadTask after it compresses a local
 * file; puts, removes and instance creation are synchronized on their locks.
 */
package com.garvobex.utils.bitmaputils;

import java.util.Hashtable;

public class ImageSizeCache {
	private static ImageSizeCache instance;
	public static final float SIZE_SMALL = 100f;
	public static final float SIZE_LARGE = 200f;
	public static final float SIZE_UNSET = -1f;
	public Hashtable<String, Float> sizes = new Hashtable<String, Float>();

	private ImageSizeCache() {

	}

	/**
	 * Creates the single instance lazily; the class lock stops two threads from each creating one.
	 */
	public synchronized static ImageSizeCache getInstance() {
		if (instance == null) {
			instance = new ImageSizeCache();
		}
		return instance;
	}

	public synchronized void putSize(String url, Float scale) {
		sizes.put(url, scale);
		onSizeChanged(url);
	}

	public synchronized void removeSize(String url) {
		sizes.remove(url);
	}

	private void onSizeChanged(String url) {

	}

}
