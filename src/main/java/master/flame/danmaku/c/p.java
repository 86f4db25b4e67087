package master.flame.danmaku.c;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Layout;
import android.text.Spanned;
import android.text.StaticLayout;

import java.lang.ref.SoftReference;

public class p extends q {

    protected SoftReference<StaticLayout> a;

    @Override
    public void B_() {
        // Only Spanned text gets a StaticLayout. Plain text is measured by q.
        if (e instanceof Spanned) {
            float contentWidth = 0;
            float contentHeight = 0;
            if (e != null) {
                // The width is the ceiling of the desired width, so no line wraps; explicit line
                // breaks still split lines.
                StaticLayout layout = new StaticLayout(e, b,
                        (int) Math.ceil(StaticLayout.getDesiredWidth(e, b)),
                        Layout.Alignment.ALIGN_CENTER,
                        1.0F, 0.0F, true);
                contentWidth = layout.getWidth();
                contentHeight = layout.getHeight();
                // Held softly so it can be reclaimed under memory pressure. a(Canvas) then falls
                // back to drawText.
                a = new SoftReference<>(layout);
                Paint paint = b;
                a(paint);
            }

            float right = 0 + l.a() + contentWidth;
            float bottom = 0 + l.b() + contentHeight;
            this.n = new i_2(0 + l.a(),0 + l.b(),right,bottom);
            this.c = contentWidth + l.a() + l.c();
            this.d = contentHeight + l.b() + l.d();
            this.m = new i_2(0,0,c,d);
        } else {
            super.B_();
        }
    }

    @Override
    public void a(Canvas canvas) {
        if (a != null) {
            StaticLayout layout = a.get();
            if (layout == null) {
                super.a(canvas);  // layout 被GC了
                return;
            }

            // Translates to the content origin, and skips save and restore when it is already 0,0.
            final boolean needRestore = n.c != 0 || n.a != 0;
            if (needRestore) {
                canvas.save();
                canvas.translate(n.a, n.c);
            }

            layout.draw(canvas);

            if (needRestore) {
                canvas.restore();
            }
        } else {
            super.a(canvas);
        }
    }
}
