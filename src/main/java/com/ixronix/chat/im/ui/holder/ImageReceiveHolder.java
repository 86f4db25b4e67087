/*
 * A received-image version of ImageHolder using item_image_receive. On the first bind it loads an
 * animated GIF from the assets into the progress view, which therefore has to be an ImageView in
 * that layout.
 */
package com.ixronix.chat.im.ui.holder;

import android.view.ViewGroup;
import android.widget.ImageView;

import com.ixronix.echo.R;
import com.ixronix.echo.gdmodel.IMMessage;

import java.io.IOException;

import pl.droidsonroids.gif.GifDrawable;

public class ImageReceiveHolder extends ImageHolder {

    GifDrawable mGifDrawable = null;

    public ImageReceiveHolder(final ViewGroup parent) {
        super(parent, R.layout.item_image_receive);

    }

    @Override
    public void setData(IMMessage msg) {
        super.setData(msg);
        try {
            // Created once per holder and reused on later binds.
            if(mGifDrawable == null) {
                mGifDrawable = new GifDrawable(mContext.getResource().getAssets(), "gif_image_loading.gif");
                ((ImageView) mImageProgressBar).setImageDrawable(mGifDrawable);
            }
        } catch (IOException e) {
            // If the asset cannot be read, the error is only printed and the progress view keeps
            // its image from the layout.
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
        }
    }
}
