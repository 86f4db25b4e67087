package master.flame.danmaku.render;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.text.TextUtils;

import com.ixronix.echo.danmu.DanmakuScreen;
import com.ixronix.echo.danmu.DanmuBitmapUtils;

import master.flame.danmaku.ui.widget.DanmakuListener;

public class ScaledBitmapItem extends BitmapItem {

    float q;  // 缩放比例
    RectF k;

    private boolean r = false;
    private boolean s = false;

    /**
     * Only one side may be set. measure derives the other from q.
     */
    @Override
    public void setSize(float width, float height) {
        if (width != 0 && height != 0) {
            throw new RuntimeException("width and  height  can only use one of them");
        }
        super.setSize(width, height);
    }

    public void setScale(float scale) {
        this.q = scale;
    }


    @Override
    public void measure() {
        // Example: width=100, q=0.5 gives height=50. If both are 0, the size stays 0.
        if (width != 0) {
            height = q * width;
        } else if (height != 0) {
            width = height / q;
        }

        float contentWidth = width, contentHeight = height;
        // Sizes and boxes are only built when there is a bitmap or text. s marks them ready for
        // e().
        if (bitmap != null || !TextUtils.isEmpty(url)) {
            outerWidth = contentWidth + padding.getLeft() + padding.getRight();
            outerHeight = contentHeight + padding.getTop() + padding.getBottom();
            this.bounds = new RectF(0,0,outerWidth,outerHeight);
            this.contentBounds = new RectF(0 + padding.getLeft(), 0 + padding.getTop(), 0 + padding.getLeft() + contentWidth, 0 + padding.getTop() + contentHeight);
            s = true;
        }
    }

    @Override
    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        e();
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap, DanmakuListener widget) {
        super.onBitmapLoaded(bitmap, widget);
        e();
    }

    @Override
    public void draw(Canvas canvas) {
        // Also called here in case the bitmap arrived before measure.
        e();
        if (bitmap != null && k != null) {
            canvas.drawBitmap(bitmap, null, k, itemPaint);
        } else {
            canvas.drawBitmap(DanmakuScreen.defaultBitmap, null, contentBounds, itemPaint);
        }
    }

    // 位图和绘制区域都就绪后，计算一次位图的目标区域
    private void e() {
        // r limits this to one run, so k is not recomputed for a bitmap set later.
        if (bitmap != null && !r && s) {
            k = DanmuBitmapUtils.calcScaledRect(bitmap, contentBounds);
            r = true;
        }
    }
}
