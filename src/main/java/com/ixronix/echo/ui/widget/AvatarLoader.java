package com.ixronix.echo.ui.widget;

import android.widget.ImageView;

import com.ixronix.android.utils.ImageLoadUtils;

/**
 * Puts a user's avatar picture into an image view. Default loads it through the app's image
 * loader with its usual placeholder.
 */
public abstract class AvatarLoader {

    public static final AvatarLoader Default = new AvatarLoader() {
        @Override
        public void load(String url, ImageView imageView) {
            ImageLoadUtils.loadImage(url, imageView);
        }
    };

    public abstract void load(String url, ImageView imageView);
}
