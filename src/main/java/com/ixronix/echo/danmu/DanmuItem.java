package com.ixronix.echo.danmu;

import com.ixronix.echo.data.model2.channel.MComment;
import com.ixronix.echo.data.model2.live.MGift;

import master.flame.danmaku.b.b.s;

public class DanmuItem extends s {
    public MComment comment;
    /**
     * Counts getDrawData calls, not constructions.
     */
    static int instanceCount;
    public MGift gift;
    public boolean isHighlighted;
    public String text;
    public int level;
    public boolean isPinned;
    public boolean hasGift;
    public String prefix;
    /**
     * Read once, when the class loads.
     */
    public static int defaultSize = DanmakuScreen.getScaledWidth();

    public DanmuItem(master.flame.danmaku.b.b.g_2 duration) {
        super(duration);
    }

    @Override
    public float a() {
        return super.a();
    }

    @Override
    public float b() {
        return super.b();
    }

    @Override
    public boolean c() {
        return super.c();
    }

    @Override
    public boolean d() {
        // When as is set, both this item and as must report true.
        if (as != null) {
            return super.d() && as.d();
        } else {
            return super.d();
        }
    }

    public static long speedFactor;

    @Override
    public void a(master.flame.danmaku.b.b.f_2 timer) {
        super.a(timer);
        at.a(this);
        at.B_();
        at.c(0.0F, 0.0F, 0.0F, 0.0F);

        // at.k() / at.k() is 1 whenever k() is non-zero, so f1 is then just speedFactor.
        float f1 = at.k() / at.k() * speedFactor;

        // Adds to the duration on every call, so repeated calls add up.
        drawData.duration += f1;

        // Total time is the move time plus the start delay ar. The delay is applied only when ar
        // is non-zero.
        O = new master.flame.danmaku.b.b.g_2(drawData.getMoveDuration() + ar);

        if (ar != 0) {
            a(new master.flame.danmaku.c.a.g_2(ar));
        }
        if (as != null) {
            as.a(timer);
        }
    }

    @Override
    public void a(master.flame.danmaku.b.b.o drawState, float left, float top) {
        if (as != null && aa != null) {
            as.a(drawState, left, top);
            ak = as.a();
            al = as.b();
        } else {
            super.a(drawState, left, top);
        }
    }

    @Override
    protected float a(master.flame.danmaku.b.b.o drawState, long startTime) {
        if (as != null) {
            return as.a();
        }
        return super.a(drawState, startTime);
    }

    @Override
    public float[] b(master.flame.danmaku.b.b.o drawState, long startTime) {
        return super.b(drawState, startTime);
    }

    @Override
    public void a(master.flame.danmaku.b.b.o state, boolean recycleResource) {
        super.a(state, recycleResource);
        am = (int) (state.e() + M);

        // Speed over the move time alone, without the delay. Example: am 1200, O.a 6000, ar 1000
        // give 0.24.
        ao = (float) am / (O.a - ar);

        if (as != null) {
            ao = as.a(state, this, O)[0];
        }
    }

    @Override
    public int g() {
        return 1;
    }

    @Override
    public boolean k() {
        return true;
    }

    private com.garvobex.widget.danmu.DanmuItem drawData;

    /**
     * Builds drawData once from z, m(), D and I, then copies ar, I, O and D back from it.
     * setDrawData skips this copy-back.
     */
    public com.garvobex.widget.danmu.DanmuItem getDrawData() {
        instanceCount++;
        if (drawData == null) {

            drawData = new com.garvobex.widget.danmu.DanmuItem<>();
            drawData.text = z.toString();
            drawData.duration = m();
            drawData.textColor = D;
            drawData.setBaseSpeed(I);
            drawData.randomizeColor();
            ar = drawData.getDelayMillis();
            I = drawData.getCurrentSpeed();
            O = new master.flame.danmaku.b.b.g_2(drawData.getMoveDuration() + drawData.getDelayMillis());
            D = drawData.getTextColor();
        }
        return drawData;
    }

    public void setDrawData(com.garvobex.widget.danmu.DanmuItem drawData) {
        this.drawData = drawData;
    }

    public CharSequence getDisplayText() {
        // A null prefix shows up as the text "null".
        return prefix + " " + z;
    }

    public boolean isHighlighted() {
        return isHighlighted;
    }

    @Override
    public master.flame.danmaku.c.c_2 i() {
        return at;
    }

    @Override
    public void a(master.flame.danmaku.c.c_2 at) {
        this.at = at;
    }

    @Override
    public master.flame.danmaku.c.a.c_2 j() {
        return as;
    }

    @Override
    public void a(master.flame.danmaku.c.a.c_2 as) {
        this.as = as;
    }

}
