/*
 * A sent-image version of ImageHolder that only supplies the item_image_send layout.
 */
package com.ixronix.chat.im.ui.holder;

import android.view.ViewGroup;

import com.ixronix.echo.R;

public class ImageSendHolder extends ImageHolder {
    public ImageSendHolder(final ViewGroup parent) {
        super(parent, R.layout.item_image_send);
    }

}
