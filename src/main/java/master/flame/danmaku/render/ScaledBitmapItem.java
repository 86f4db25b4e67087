package master.flame.danmaku.render;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.text.TextUtils;

import com.ixronix.echo.danmu.DanmakuScreen;
import com.ixronix.echo.danmu.DanmuBitmapUtils;

import master.flame.danmaku.ui.widget.DanmakuListener;

public class ScaledBitmapItem extends BitmapItem {

    float scale;  // 缩放比例
    RectF scaledRect;

    private boolean scaledRectDone = false;
    private boolean measured = false;

    /**
     * Only one side may be set. measure derives the other from scale.
     */
    @Override
    public void setSize(float width, float height) {
        if (width != 0 && height != 0) {
            throw new RuntimeException("width and  height  can only use one of them");
        }
        super.setSize(width, height);
    }

    public void setScale(float scale) {
        this.scale = scale;
    }


    @Override
    public void measure() {
        // Example: width=100, scale=0.5 gives height=50. If both are 0, the size stays 0.
        if (width != 0) {
            height = scale * width;
        } else if (height != 0) {
            width = height / scale;
        }

        float contentWidth = width, contentHeight = height;
        // Sizes and boxes are only built when there is a bitmap or URL. measured marks them ready
        // for computeScaledRect().
        if (bitmap != null || !TextUtils.isEmpty(url)) {
            outerWidth = contentWidth + padding.getLeft() + padding.getRight();
            outerHeight = contentHeight + padding.getTop() + padding.getBottom();
            this.bounds = new RectF(0,0,outerWidth,outerHeight);
            this.contentBounds = new RectF(0 + padding.getLeft(), 0 + padding.getTop(), 0 + padding.getLeft() + contentWidth, 0 + padding.getTop() + contentHeight);
            measured = true;
        }
    }

    @Override
    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        computeScaledRect();
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap, DanmakuListener widget) {
        super.onBitmapLoaded(bitmap, widget);
        computeScaledRect();
    }

    @Override
    public void draw(Canvas canvas) {
        // Also called here in case the bitmap arrived before measure.
        computeScaledRect();
        if (bitmap != null && scaledRect != null) {
            canvas.drawBitmap(bitmap, null, scaledRect, itemPaint);
        } else {
            canvas.drawBitmap(DanmakuScreen.defaultBitmap, null, contentBounds, itemPaint);
        }
    }

    // 位图和绘制区域都就绪后，计算一次位图的目标区域
    private void computeScaledRect() {
        // scaledRectDone limits this to one run, so scaledRect is not recomputed for a bitmap set
        // later.
        if (bitmap != null && !scaledRectDone && measured) {
            scaledRect = DanmuBitmapUtils.calcScaledRect(bitmap, contentBounds);
            scaledRectDone = true;
        }
    }
}
