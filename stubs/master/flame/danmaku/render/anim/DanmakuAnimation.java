// Stand-in for the render package of the app's DanmakuFlameMaster build (master.flame.danmaku.render),
// which no registry serves. Moves a danmaku in its own way instead of the plain scroll: the danmaku
// hands it the clock, measures it once and asks it for the position on each frame.
package master.flame.danmaku.render.anim;

import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.DanmakuTimer;
import master.flame.danmaku.danmaku.model.Duration;
import master.flame.danmaku.danmaku.model.IDisplayer;

public abstract class DanmakuAnimation {

    protected DanmakuTimer timer;
    protected BaseDanmaku danmaku;
    protected float x;
    protected float y;

    public void setTimer(DanmakuTimer timer) {
        this.timer = timer;
    }

    /** Prepares the motion of danmaku over duration; returns {pixels moved per ms}. */
    public abstract float[] measure(IDisplayer displayer, BaseDanmaku danmaku, Duration duration);

    /** Computes the position for the clock; y is the line chosen for the danmaku. */
    public abstract void layout(IDisplayer displayer, float x, float y);

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    /** Has the motion ended (the danmaku left the screen)? */
    public abstract boolean isFinished();
}
