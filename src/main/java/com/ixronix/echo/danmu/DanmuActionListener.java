/*
 * Forwards each prepareDrawing callback from the danmaku cache to danmakuController as an
 * invalidate of that danmaku. danmakuController must be set before drawing starts, and release
 * clears it.
 */
package com.ixronix.echo.danmu;

import master.flame.danmaku.controller.IDanmakuView;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.android.BaseCacheStuffer;

public class DanmuActionListener extends BaseCacheStuffer.Proxy {
    public IDanmakuView danmakuController;

    @Override
    public void releaseResource(BaseDanmaku danmaku) {
    }

    @Override
    public void prepareDrawing(BaseDanmaku danmaku, boolean switchRetainer) {
        danmakuController.invalidateDanmaku(danmaku, false);
    }

    public void release(){
        danmakuController = null;
    }

}
