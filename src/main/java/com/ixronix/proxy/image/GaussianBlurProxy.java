/*
 * Abstract blur service looked up by class through APPConfig.getObject; subclasses blur a cover
 * view from a bitmap or a path.
 */
package com.ixronix.proxy.image;

import android.graphics.Bitmap;
import android.view.View;

import com.ixronix.android.utils.APPConfig;

public abstract class GaussianBlurProxy {

    public static GaussianBlurProxy get() {
        return APPConfig.getObject(GaussianBlurProxy.class);
    }

    public abstract void gaussianBlur(View coverView, Bitmap bitmap, String path);

    public abstract void gaussianBlur(View coverView, String path);
}
