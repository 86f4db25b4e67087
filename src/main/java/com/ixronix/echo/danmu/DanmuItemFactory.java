package com.ixronix.echo.danmu;

import master.flame.danmaku.b.b.q;
import master.flame.danmaku.b.b.r;
import master.flame.danmaku.b.b.t;

public class DanmuItemFactory extends master.flame.danmaku.b.b.a.d_2 {

    /**
     * Maps a type code to a danmaku class and returns null for unknown codes. Type 8 builds a
     * DanmuItem that shares the duration m with types 1 and 6.
     */
    @Override
    public master.flame.danmaku.b.b.d_2 a(int type, float srcW, float srcH,
                                       float sizeRatio, float viewportWidth) {
        float wRatio = 1;
        float hRatio = 1;
        // Read before the call to a(srcW, srcH, sizeRatio), so the ratios use i and j as they were
        // before that call.
        int mWidth = i;
        int mHeight = j;
        boolean sizeChanged = a(srcW, srcH, sizeRatio);

        if (m == null) {
            m = new master.flame.danmaku.b.b.g_2(k);
            m.a(viewportWidth);
        } else if (sizeChanged) {// 保证宽高未变化时不重新计算scroll时长
            m.a(k);
        }
        if (n == null) {
            // Types 4 and 5 share n. It is created once with 3800 and is not rescaled here.
            n = new master.flame.danmaku.b.b.g_2(3800L);
        }
        if (sizeChanged && srcW > 0) {
            c();
            wRatio = mWidth > 0 && mHeight > 0 ? (srcW / (float) mWidth) : 1;
            hRatio = mHeight > 0 && mWidth > 0 ? (srcH / (float) mHeight) : 1;
            if (srcH > 0) {
                a(wRatio, hRatio);
            }
        }
        master.flame.danmaku.b.b.d_2 danmaku = null;
        switch (type) {
            case 1:
                danmaku = new r(m);
                break;
            case 4:
                danmaku = new master.flame.danmaku.b.b.i_2(n);
                break;
            case 5:
                danmaku = new master.flame.danmaku.b.b.j(n);
                break;
            case 6:
                danmaku = new q(m);
                break;
            case 7:
                danmaku = new t();
                // Only type 7 is also passed to p.
                p.a(danmaku);
                break;
            case 8:
                danmaku = new DanmuItem(m);
                break;
        }
        return danmaku;
    }

}
