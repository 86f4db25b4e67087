/*
 * Video holder for incoming messages. On the first bind it loads an animated loading GIF from
 * assets into the progress view, which must be an ImageView in this layout.
 */
package com.ixronix.chat.im.ui.holder;

import android.view.ViewGroup;
import android.widget.ImageView;

import com.ixronix.echo.R;
import com.ixronix.echo.gdmodel.IMMessage;

import java.io.IOException;

import pl.droidsonroids.gif.GifDrawable;

public class VideoReceiveHolder extends VideoHolder {
    GifDrawable mGifDrawable = null;
    public VideoReceiveHolder(ViewGroup parent) {
        super(parent, R.layout.item_video_receive);
    }

    @Override
    public void setData(IMMessage iMMessage) {
        super.setData(iMMessage);
        try {
            // The GIF is created once per holder and reused. If loading throws, the field stays
            // null and the next bind tries again.
            if (mGifDrawable == null) {
                mGifDrawable = new GifDrawable(mContext.getResource().getAssets(), "gif_image_loading.gif");
                ((ImageView) mImageProgressBar).setImageDrawable(mGifDrawable);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
