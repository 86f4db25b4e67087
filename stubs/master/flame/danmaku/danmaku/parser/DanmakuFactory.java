// Stand-in for DanmakuFlameMaster's older factory (master.flame.danmaku.danmaku.parser.DanmakuFactory),
// which no registry serves: makes danmakus by type without a context, for a display of the
// given width (the screen's when none is given).
package master.flame.danmaku.danmaku.parser;

import android.content.res.Resources;

import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.IDisplayer;

public class DanmakuFactory {

    private static final master.flame.danmaku.danmaku.model.android.DanmakuFactory FACTORY =
            new master.flame.danmaku.danmaku.model.android.DanmakuFactory();

    public static BaseDanmaku createDanmaku(int type) {
        return createDanmaku(type, Resources.getSystem().getDisplayMetrics().widthPixels,
                Resources.getSystem().getDisplayMetrics().heightPixels);
    }

    public static BaseDanmaku createDanmaku(int type, IDisplayer disp) {
        if (disp == null || disp.getWidth() <= 0) {
            return createDanmaku(type);
        }
        return createDanmaku(type, disp.getWidth(), disp.getHeight());
    }

    public static synchronized BaseDanmaku createDanmaku(int type, float dispWidth, float dispHeight) {
        return FACTORY.createDanmaku(type, dispWidth, dispHeight, 1.0f, 1.0f);
    }
}
