// Stand-in for DanmakuFlameMaster (master.flame.danmaku.danmaku.model.android.DanmakuFactory),
// which no registry serves. Makes the danmakus of a context by type, sharing one duration among
// the scrolling ones and one among the fixed ones.
package master.flame.danmaku.danmaku.model.android;

import java.util.List;

import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.Duration;
import master.flame.danmaku.danmaku.model.FBDanmaku;
import master.flame.danmaku.danmaku.model.FTDanmaku;
import master.flame.danmaku.danmaku.model.IDanmakus;
import master.flame.danmaku.danmaku.model.IDisplayer;
import master.flame.danmaku.danmaku.model.L2RDanmaku;
import master.flame.danmaku.danmaku.model.R2LDanmaku;
import master.flame.danmaku.danmaku.model.SpecialDanmaku;

public class DanmakuFactory {

    public static final long MIN_DANMAKU_DURATION = 4000;
    public static final long COMMON_DANMAKU_DURATION = 3800;
    /** Width the common duration is meant for; wider displays scroll for longer. */
    private static final float BASE_WIDTH = 682;

    public int CURRENT_DISP_WIDTH = 0;
    public int CURRENT_DISP_HEIGHT = 0;
    private float CURRENT_DISP_SIZE_FACTOR = 1.0f;
    public long REAL_DANMAKU_DURATION = COMMON_DANMAKU_DURATION;
    public long MAX_DANMAKU_DURATION = MIN_DANMAKU_DURATION;
    public Duration MAX_Duration_Scroll_Danmaku;
    public Duration MAX_Duration_Fix_Danmaku;
    public IDanmakus sSpecialDanmakus = new Danmakus();
    private DanmakuContext sLastConfig;

    public void setConfig(DanmakuContext config) {
        sLastConfig = config;
    }

    /** A danmaku of type for the display of the context this factory belongs to. */
    public BaseDanmaku createDanmaku(int type) {
        return createDanmaku(type, sLastConfig);
    }

    public BaseDanmaku createDanmaku(int type, DanmakuContext context) {
        if (context == null) {
            return createDanmaku(type, 0, 0, 1, 1);
        }
        sLastConfig = context;
        IDisplayer disp = context.getDisplayer();
        return createDanmaku(type, disp.getWidth(), disp.getHeight(), CURRENT_DISP_SIZE_FACTOR,
                context.scrollSpeedFactor);
    }

    /**
     * Types: 1 right to left, 6 left to right, 5 fixed top, 4 fixed bottom, 7 special. Any other
     * type gives null.
     */
    public BaseDanmaku createDanmaku(int type, float viewportWidth, float viewportHeight,
                                     float viewportSizeFactor, float scrollSpeedFactor) {
        int oldWidth = CURRENT_DISP_WIDTH;
        int oldHeight = CURRENT_DISP_HEIGHT;
        boolean sizeChanged = updateViewportState(viewportWidth, viewportHeight, viewportSizeFactor);
        if (MAX_Duration_Scroll_Danmaku == null) {
            MAX_Duration_Scroll_Danmaku = new Duration(REAL_DANMAKU_DURATION);
            MAX_Duration_Scroll_Danmaku.setFactor(scrollSpeedFactor);
        } else if (sizeChanged) {
            MAX_Duration_Scroll_Danmaku.setValue(REAL_DANMAKU_DURATION);
        }
        if (MAX_Duration_Fix_Danmaku == null) {
            MAX_Duration_Fix_Danmaku = new Duration(COMMON_DANMAKU_DURATION);
        }
        if (sizeChanged && viewportWidth > 0) {
            updateMaxDanmakuDuration();
            float scaleX = oldWidth > 0 && oldHeight > 0 ? viewportWidth / oldWidth : 1;
            float scaleY = oldWidth > 0 && oldHeight > 0 ? viewportHeight / oldHeight : 1;
            if (viewportHeight > 0) {
                updateSpecialDanmakusDate(scaleX, scaleY);
            }
        }
        switch (type) {
            case BaseDanmaku.TYPE_SCROLL_RL:
                return new R2LDanmaku(MAX_Duration_Scroll_Danmaku);
            case BaseDanmaku.TYPE_FIX_BOTTOM:
                return new FBDanmaku(MAX_Duration_Fix_Danmaku);
            case BaseDanmaku.TYPE_FIX_TOP:
                return new FTDanmaku(MAX_Duration_Fix_Danmaku);
            case BaseDanmaku.TYPE_SCROLL_LR:
                return new L2RDanmaku(MAX_Duration_Scroll_Danmaku);
            case BaseDanmaku.TYPE_SPECIAL:
                SpecialDanmaku special = new SpecialDanmaku();
                sSpecialDanmakus.addItem(special);
                return special;
            default:
                return null;
        }
    }

    /** Records the display size; true when it differs from the one recorded before. */
    public boolean updateViewportState(float viewportWidth, float viewportHeight, float viewportSizeFactor) {
        boolean changed = false;
        if (CURRENT_DISP_WIDTH != (int) viewportWidth || CURRENT_DISP_HEIGHT != (int) viewportHeight
                || CURRENT_DISP_SIZE_FACTOR != viewportSizeFactor) {
            changed = true;
            REAL_DANMAKU_DURATION = (long) (COMMON_DANMAKU_DURATION * (viewportSizeFactor * viewportWidth / BASE_WIDTH));
            REAL_DANMAKU_DURATION = Math.min(9000, REAL_DANMAKU_DURATION);
            REAL_DANMAKU_DURATION = Math.max(MIN_DANMAKU_DURATION, REAL_DANMAKU_DURATION);
            CURRENT_DISP_WIDTH = (int) viewportWidth;
            CURRENT_DISP_HEIGHT = (int) viewportHeight;
            CURRENT_DISP_SIZE_FACTOR = viewportSizeFactor;
        }
        return changed;
    }

    public void updateMaxDanmakuDuration() {
        long maxScroll = MAX_Duration_Scroll_Danmaku == null ? 0 : MAX_Duration_Scroll_Danmaku.value;
        long maxFix = MAX_Duration_Fix_Danmaku == null ? 0 : MAX_Duration_Fix_Danmaku.value;
        MAX_DANMAKU_DURATION = Math.max(Math.max(maxScroll, maxFix), MIN_DANMAKU_DURATION);
    }

    public void updateDurationFactor(float f) {
        if (MAX_Duration_Scroll_Danmaku == null || MAX_Duration_Fix_Danmaku == null) {
            return;
        }
        MAX_Duration_Scroll_Danmaku.setFactor(f);
        updateMaxDanmakuDuration();
    }

    /** Moves and scales the special danmakus after the display size changed. */
    public void updateSpecialDanmakusDate(float scaleX, float scaleY) {
        List<BaseDanmaku> items = sSpecialDanmakus.getCollection();
        for (BaseDanmaku item : items) {
            if (item instanceof SpecialDanmaku) {
                SpecialDanmaku special = (SpecialDanmaku) item;
                // Only the start point is scaled here. The library's factory also scales the end
                // point of each special danmaku.
                special.beginX *= scaleX;
                special.beginY *= scaleY;
            }
        }
    }
}
