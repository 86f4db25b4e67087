/*
 * Draws the item's bitmap clipped to a rounded rectangle whose corner radius is half the width,
 * with a default size of 18dp by 18dp. A missing or recycled bitmap is swapped for the screen's
 * default bitmap, and the mask and bitmap are combined in an offscreen layer.
 */
package master.flame.danmaku.render;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

import com.ixronix.android.utils.ViewUtils;
import com.ixronix.echo.danmu.DanmakuScreen;

public class RoundedBitmapItem extends BitmapItem {

    public RoundedBitmapItem() {
        super();
        width = ViewUtils.dp2Px(18.0F);
        height = ViewUtils.dp2Px(18.0F);
    }

    @Override
    public void draw(Canvas canvas) {
        // The filter adds anti-aliasing and bitmap filtering to draws on this canvas, which
        // smooths the mask edge and the scaled bitmap, and it stays set after this method returns.
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));

        // A recycled bitmap cannot be drawn, so it gets the same fallback as a null one.
        Bitmap bmp = bitmap == null || bitmap.isRecycled() ? DanmakuScreen.defaultBitmap : bitmap;

        // The corner radius is half of width. With 18dp that is 9dp.
        int cornerRadius = (int) (width / 2);
        Paint bmpPaint = new Paint();
        bmpPaint.setAntiAlias(true);
        // The offscreen layer over contentBounds lets SRC_IN keep bitmap pixels only where the
        // mask was drawn, not where the canvas already has content; restoreToCount merges the
        // layer back.
        int saved = canvas.saveLayer(contentBounds, itemPaint, Canvas.MATRIX_SAVE_FLAG |
                Canvas.CLIP_SAVE_FLAG |
                Canvas.HAS_ALPHA_LAYER_SAVE_FLAG |
                Canvas.FULL_COLOR_LAYER_SAVE_FLAG |
                Canvas.CLIP_TO_LAYER_SAVE_FLAG);

        // 先画圆角遮罩，再用 SRC_IN 叠加位图
        canvas.drawARGB(0,0,0,0);
        bmpPaint.setColor(Color.BLACK);

        canvas.drawRoundRect(contentBounds, cornerRadius, cornerRadius, bmpPaint);
        bmpPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bmp, null, contentBounds, bmpPaint);

        itemPaint.setXfermode(null);
        canvas.restoreToCount(saved);
    }

}
