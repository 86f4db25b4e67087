package com.ixronix.android.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.annotation.StringRes;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ImageView;

/**
 * Image view showing one glyph of the icon font as a bitmap. The bitmap is drawn again whenever
 * the glyph, size or colour changes, and may be passed through a compressor (to draw a badge on
 * it, for example) before it is shown.
 */
public class IconFontImageView extends ImageView {

    /**
     * Changes the drawn icon bitmap; the result is what the view shows.
     */
    public interface BitmapCompressor {
        Bitmap compress(Bitmap bitmap);
    }

    private String mIconText;
    private int mIconSizeDp = 16;
    private int mIconColor = Color.BLACK;
    private BitmapCompressor mCompressor;

    public IconFontImageView(Context context) {
        super(context);
    }

    public IconFontImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IconFontImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setIconText(@StringRes int resId) {
        setIconText(getResources().getString(resId));
    }

    public void setIconText(String iconText) {
        mIconText = iconText;
        render();
    }

    /**
     * @param sizeDp glyph size in dp
     */
    public void setIconSizeAndColor(int sizeDp, int color) {
        mIconSizeDp = sizeDp;
        mIconColor = color;
        render();
    }

    public void setCompressBitmap(BitmapCompressor compressor) {
        mCompressor = compressor;
        render();
    }

    private void render() {
        if (mIconText == null || mIconText.length() == 0) {
            return;
        }
        int sizePx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, mIconSizeDp,
                getResources().getDisplayMetrics());
        Bitmap bitmap = IconFont.createTextBitmap(mIconText, sizePx, mIconColor);
        if (bitmap != null && mCompressor != null) {
            bitmap = mCompressor.compress(bitmap);
        }
        setImageBitmap(bitmap);
    }
}
