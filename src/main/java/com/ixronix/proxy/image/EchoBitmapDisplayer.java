/*
 * Universal Image Loader displayer that wraps each decoded bitmap in EchoBitmapDrawable, a
 * BitmapDrawable that can also carry the URL it came from. That URL lets later loads recognise
 * what an ImageView already shows.
 */
package com.ixronix.proxy.image;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.ixronix.android.utils.AppProxy;
import com.nostra13.universalimageloader.core.assist.LoadedFrom;
import com.nostra13.universalimageloader.core.display.BitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;

public class EchoBitmapDisplayer implements BitmapDisplayer {

    @Override
    public void display(Bitmap bitmap, ImageAware imageAware, LoadedFrom from) {
        EchoBitmapDrawable drawable = new EchoBitmapDrawable(bitmap);
        imageAware.setImageDrawable(drawable);
    }

    public static class EchoBitmapDrawable extends BitmapDrawable {

        /**
         * Null until setUrl is called; display() above never sets it, and only the loading
         * listener does.
         */
        String url;

        public EchoBitmapDrawable(Bitmap bitmap) {
            super(AppProxy.getApp().getResources(), bitmap);
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getUrl() {
            return url;
        }
    }
}
