// Stand-in for DanmakuFlameMaster (master.flame.danmaku.danmaku.model.IDisplayer), which no
// registry serves. The surface danmakus are measured against and drawn on.
package master.flame.danmaku.danmaku.model;

import android.graphics.Canvas;

public interface IDisplayer {

    int DANMAKU_STYLE_DEFAULT = -1;
    int DANMAKU_STYLE_NONE = 0;
    int DANMAKU_STYLE_SHADOW = 1;
    int DANMAKU_STYLE_STROKEN = 2;
    int DANMAKU_STYLE_PROJECTION = 3;

    int getWidth();

    int getHeight();

    float getDensity();

    int getDensityDpi();

    float getScaledDensity();

    /** Sets paintWidth and paintHeight of the danmaku. */
    void measure(BaseDanmaku danmaku, boolean fromWorkerThread);

    void measure(BaseDanmaku danmaku);

    /** Draws the danmaku with its top left corner at left, top. */
    void draw(Canvas canvas, BaseDanmaku danmaku, float left, float top);

    /** Gap kept between two danmakus in pixels. */
    int getMargin();
}
