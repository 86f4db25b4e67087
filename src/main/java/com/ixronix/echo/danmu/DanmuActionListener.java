package com.ixronix.echo.danmu;

import master.flame.danmaku.b.b.a.b_2;

public class DanmuActionListener extends b_2.a_2 {
    public master.flame.danmaku.a.g_2 danmakuController;

    @Override
    public void a(master.flame.danmaku.b.b.d_2 danmaku) {
    }

    @Override
    public void a(master.flame.danmaku.b.b.d_2 danmaku, boolean switchRetainer) {
        // Always passes false, whatever switchRetainer is. Throws a NullPointerException once
        // release() has cleared danmakuController.
        danmakuController.a(danmaku, false);
    }

    public void release(){
        danmakuController = null;
    }

}
