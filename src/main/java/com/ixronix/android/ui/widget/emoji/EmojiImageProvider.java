/*
 * Supplies cached emoji bitmaps through an implementation looked up in APPConfig; EmojiSpan asks
 * it first for http images.
 */
package com.ixronix.android.ui.widget.emoji;

import android.graphics.Bitmap;

import com.ixronix.android.utils.APPConfig;

public abstract class EmojiImageProvider {

    public static EmojiImageProvider getInstance() {
        return APPConfig.getObject(EmojiImageProvider.class);
    }

    /**
     * 获取缓存图片
     */
    public abstract Bitmap loadBitmap(String imageUri);

}
