package master.flame.danmaku.c;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ComposeShader;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Shader;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

/**
 * Lays out its children in a single row when d is q, or in a single column when d is r. B_ must
 * run before c, because c relies on the sizes and on n that B_ sets.
 */
public class m<T extends master.flame.danmaku.b.b.d_2> extends c_2<T> {

    public static final int q = 0;
    public static final int r = 1;

    @Retention(RetentionPolicy.SOURCE)
    public @interface a_2 {}

    private List<master.flame.danmaku.c.a_2> c = new ArrayList<>();

    private int d; // 方向
    private float a;
    private float b;

    @Override
    public void a(master.flame.danmaku.c.a_2 item) {
        synchronized (c) {
            c.add(item);
        }
    }

    @Override
    public void b(master.flame.danmaku.c.a_2 item) {
        synchronized (c) {
            c.remove(item);
        }
    }

    @Override
    public void n() {
        synchronized (c) {
            c.clear();
        }
    }

    public void k(@a_2 int orientation) {
        if (this.d != orientation) {
            this.d = orientation;
        }
    }

    @Override
    public void B_() {
        float groupWidth = 0, groupHeight = 0;
        // Each child is measured first. Row mode adds each child's width plus style.c() a and c,
        // and keeps the tallest height. Column mode sums heights but takes width from item.k()
        // alone. Example: row widths 40 and 60 with a=c=5 give 120. Any other d leaves the group
        // at 0 by 0.
        for (master.flame.danmaku.c.a_2 item : c) {
            item.B_();
            g_2 style = item.a_();
            if (d == q) {
                if (style != null) {
                    groupWidth += item.k() + style.c().a() + style.c().c();
                    groupHeight = Math.max(groupHeight, item.l() + style.c().b() + style.c().d());
                } else {
                    groupWidth += item.k();
                    groupHeight = Math.max(groupHeight, item.l());
                }
            } else if (d == r) {
                if (style != null) {
                    groupHeight += item.l() + style.c().b() + style.c().d();
                    groupWidth = Math.max(groupWidth, item.k());
                } else {
                    groupHeight += item.l();
                    groupWidth = Math.max(groupWidth, item.k());
                }
            }
        }
        float left = 0, top = 0;
        // n is the content box offset by l.a() and l.b(). The outer size a by b also adds l.c()
        // and l.d(), and m is reset to that size at 0,0.
        n = new i_2(l.a() + left, top + l.b(), left + l.a() + groupWidth, top + l.b() + groupHeight);
        this.a = groupWidth + l.a() + l.c();
        this.b = groupHeight + l.b() + l.d();
        m.a(0, 0, a, b);
    }

    @Override
    public void c(float left, float top, float right, float bottom) {
        // Both boxes move to the new origin first, since every child position below is taken from
        // n.
        m.a(left, top);
        n.a(left, top);

        float itemOffsetX = 0, itemOffsetY = 0;
        for (int i = 0; i < c.size(); i++) {
            master.flame.danmaku.c.a_2 item = c.get(i);
            g_2 style = item.a_();

            // Items with a null style are not placed and do not advance itemOffsetX, though B_
            // still counted their size.
            if (d == q) {
                if (style != null) {
                    float tempTop, tempLeft;
                    // style.a() 3 places the item up from n.d, 4 centers it in l() from top, 5 and
                    // 6 set top to 0, and others sit below n.c.
                    switch (style.a()) {
                        case 3:
                            tempTop = n.d - style.c().d() - item.l();
                            break;
                        case 4:
                            tempTop = (l() - item.l()) / 2 + top;
                            break;
                        case 5:
                        case 6:
                            tempTop = 0;
                            break;
                        default:
                            tempTop = n.c + style.c().b();
                    }
                    tempLeft = n.a + itemOffsetX + style.c().a();
                    float itemLeft = tempLeft;
                    float itemTop = tempTop;
                    float itemRight = itemLeft + item.k() + style.c().c();
                    float itemBottom = itemTop + item.l() + style.c().d();
                    item.c(itemLeft, itemTop, itemRight, itemBottom);
                    itemOffsetX += item.k() + style.c().a() + style.c().c();
                }
            } else if (d == r) {
                if (style != null) {
                    float tempTop, tempLeft;
                    switch (style.a()) {
                        case 3:
                        case 4:
                        case 5:
                            tempLeft = 0;
                            break;
                        case 6:
                            tempLeft = (k() - item.k()) / 2 + left + style.c().a();
                            break;
                        default:
                            tempLeft = n.a + style.c().a();
                            break;
                    }
                    tempTop = n.c + itemOffsetY + style.c().b();
                    float itemLeft = tempLeft;
                    float itemTop = tempTop;
                    float itemRight = itemLeft + item.k() + style.c().c();
                    float itemBottom = itemTop + item.l() + style.c().d();
                    item.c(itemLeft, itemTop, itemRight, itemBottom);
                    itemOffsetY += item.l() + style.c().b() + style.c().d();
                }
            }
        }
    }

    protected Paint s;

    public void a(Paint paint) {
        this.s = paint;
    }

    @Override
    public void a(Canvas canvas) {
        // The background is drawn before the children so they paint over it.
        RectF temp = n.a();
        a(canvas, temp);
        for (master.flame.danmaku.c.a_2 item : c) {
            item.a(canvas);
        }

        Paint paint = new Paint();
        paint.setColor(0xffff0000);
    }

    @Override
    public float k() {
        return a;
    }

    @Override
    public float l() {
        return b;
    }

    @Override
    public List<master.flame.danmaku.c.a_2> j() {
        return c;
    }

    @Override
    public RectF m() {
        return m.a();
    }

    // 圆角渐变背景
    protected void a(Canvas canvas, RectF rect){
        int bgColorStart = Color.parseColor("#ffffff");
        int bgColorEnd = Color.parseColor("#f6f6f6");
        if (null == s){
            s = new Paint();
        }
        // reset clears any shader or xfermode on a paint handed in through a(Paint), because s is
        // reused on every draw.
        s.reset();
        s.setStyle(Paint.Style.FILL);
        s.setAntiAlias(true);
        s.setColor(bgColorEnd);

        // Both gradients run top to bottom with the same colors.
        LinearGradient horizontalGradient = new LinearGradient(rect.left,rect.top, rect.left,rect.bottom,bgColorStart,bgColorEnd, Shader.TileMode.CLAMP);
        LinearGradient verticallGradient = new LinearGradient(rect.right,rect.top,rect.right,rect.bottom,bgColorStart,bgColorEnd,Shader.TileMode.CLAMP);
        ComposeShader composeShader = new ComposeShader(horizontalGradient, verticallGradient, new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));
        s.setShader(composeShader);
        // Set after setColor, so it overrides the color's alpha: 225 of 255.
        s.setAlpha(225);
        s.setStyle(Paint.Style.FILL);
        // A radius of half the height gives fully round ends.
        canvas.drawRoundRect(rect,rect.height()/2,rect.height()/2,s);
    }
}
