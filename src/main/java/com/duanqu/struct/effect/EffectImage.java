package com.duanqu.struct.effect;

import android.graphics.Bitmap;

/**
 * A still image drawn over the preview, given as a file path or as a bitmap (the bitmap wins).
 */
public class EffectImage extends EffectBase {
    private final Bitmap bitmap;

    public EffectImage(String path) {
        super(path);
        this.bitmap = null;
    }

    public EffectImage(Bitmap bitmap) {
        super(null);
        this.bitmap = bitmap;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }
}
