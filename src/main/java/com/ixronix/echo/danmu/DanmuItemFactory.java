package com.ixronix.echo.danmu;

import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.Duration;
import master.flame.danmaku.danmaku.model.FBDanmaku;
import master.flame.danmaku.danmaku.model.FTDanmaku;
import master.flame.danmaku.danmaku.model.L2RDanmaku;
import master.flame.danmaku.danmaku.model.R2LDanmaku;
import master.flame.danmaku.danmaku.model.SpecialDanmaku;
import master.flame.danmaku.danmaku.model.android.DanmakuFactory;

public class DanmuItemFactory extends DanmakuFactory {

    /**
     * Maps a type code to a danmaku class and returns null for unknown codes. Type 8 builds a
     * DanmuItem that shares the scroll duration with types 1 and 6.
     */
    @Override
    public BaseDanmaku createDanmaku(int type, float srcW, float srcH,
                                       float sizeRatio, float scrollSpeedFactor) {
        float wRatio = 1;
        float hRatio = 1;
        // Read before the call to updateViewportState, so the ratios use the display size as it was
        // before that call.
        int mWidth = CURRENT_DISP_WIDTH;
        int mHeight = CURRENT_DISP_HEIGHT;
        boolean sizeChanged = updateViewportState(srcW, srcH, sizeRatio);

        if (MAX_Duration_Scroll_Danmaku == null) {
            MAX_Duration_Scroll_Danmaku = new Duration(REAL_DANMAKU_DURATION);
            MAX_Duration_Scroll_Danmaku.setFactor(scrollSpeedFactor);
        } else if (sizeChanged) {// 保证宽高未变化时不重新计算scroll时长
            MAX_Duration_Scroll_Danmaku.setValue(REAL_DANMAKU_DURATION);
        }
        if (MAX_Duration_Fix_Danmaku == null) {
            // Types 4 and 5 share this duration. It is created once with 3800 and is not rescaled here.
            MAX_Duration_Fix_Danmaku = new Duration(COMMON_DANMAKU_DURATION);
        }
        if (sizeChanged && srcW > 0) {
            updateMaxDanmakuDuration();
            wRatio = mWidth > 0 && mHeight > 0 ? (srcW / (float) mWidth) : 1;
            hRatio = mHeight > 0 && mWidth > 0 ? (srcH / (float) mHeight) : 1;
            if (srcH > 0) {
                updateSpecialDanmakusDate(wRatio, hRatio);
            }
        }
        BaseDanmaku danmaku = null;
        switch (type) {
            case BaseDanmaku.TYPE_SCROLL_RL:
                danmaku = new R2LDanmaku(MAX_Duration_Scroll_Danmaku);
                break;
            case BaseDanmaku.TYPE_FIX_BOTTOM:
                danmaku = new FBDanmaku(MAX_Duration_Fix_Danmaku);
                break;
            case BaseDanmaku.TYPE_FIX_TOP:
                danmaku = new FTDanmaku(MAX_Duration_Fix_Danmaku);
                break;
            case BaseDanmaku.TYPE_SCROLL_LR:
                danmaku = new L2RDanmaku(MAX_Duration_Scroll_Danmaku);
                break;
            case BaseDanmaku.TYPE_SPECIAL:
                danmaku = new SpecialDanmaku();
                // Only type 7 is also added to the special danmakus.
                sSpecialDanmakus.addItem(danmaku);
                break;
            case 8:
                danmaku = new DanmuItem(MAX_Duration_Scroll_Danmaku);
                break;
        }
        return danmaku;
    }

}
