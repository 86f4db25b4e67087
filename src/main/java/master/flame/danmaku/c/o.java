package master.flame.danmaku.c;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.text.TextUtils;

public class o extends k {

    float q;  // 缩放比例
    RectF k;

    private boolean r = false;
    private boolean s = false;

    /**
     * Only one side may be set. B_ derives the other from q.
     */
    @Override
    public void c(float width, float height) {
        if (width != 0 && height != 0) {
            throw new RuntimeException("width and  height  can only use one of them");
        }
        super.c(width, height);
    }

    public void a(float scale) {
        this.q = scale;
    }


    @Override
    public void B_() {
        // Example: a=100, q=0.5 gives b=50. If both are 0, the size stays 0.
        if (a != 0) {
            b = q * a;
        } else if (b != 0) {
            a = q * b;
        }

        float contentWidth = a, contentHeight = b;
        // Sizes and boxes are only built when there is a bitmap or text. s marks them ready for
        // e().
        if (c != null || !TextUtils.isEmpty(e)) {
            h = contentWidth + l.a() + l.c();
            i = contentHeight + l.b() + l.d();
            this.f = new i_2(0,0,h,i);
            this.g = new i_2(0 + l.a(), 0 + l.b(), 0 + l.a() + contentWidth, 0 + l.b() + contentHeight);
            s = true;
        }
    }

    @Override
    public void a(Bitmap bitmap) {
        this.c = bitmap;
        e();
    }

    @Override
    public void a(Bitmap bitmap, master.flame.danmaku.ui.widget.c_2 widget) {
        super.a(bitmap, widget);
        e();
    }

    @Override
    public void a(Canvas canvas) {
        // Also called here in case the bitmap arrived before B_.
        e();
        if (c != null && k != null) {
            canvas.drawBitmap(c, null, k, j);
        } else {
            canvas.drawBitmap(master.flame.danmaku.b.e.b_2.a, null, g.a(), j);
        }
    }

    // 位图和绘制区域都就绪后，计算一次位图的目标区域
    private void e() {
        // r limits this to one run, so k is not recomputed for a bitmap set later.
        if (c != null && !r && s) {
            k = master.flame.danmaku.b.e.b_2.a(c, g.a());
            r = true;
        }
    }
}
