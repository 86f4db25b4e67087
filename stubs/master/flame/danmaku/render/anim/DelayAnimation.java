// Stand-in for the render package of the app's DanmakuFlameMaster build (master.flame.danmaku.render),
// which no registry serves. Scrolls a danmaku from right to left, but holds it still in the middle
// of the screen for a delay (the stay a bought effect gives) before it goes on.
package master.flame.danmaku.render.anim;

import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.Duration;
import master.flame.danmaku.danmaku.model.IDisplayer;

public class DelayAnimation extends DanmakuAnimation {

    private final long delay;
    private float stepX;
    private float width;
    private long total;

    /** delay: how long the danmaku stays in the middle, in ms. */
    public DelayAnimation(long delay) {
        this.delay = delay;
    }

    @Override
    public float[] measure(IDisplayer displayer, BaseDanmaku danmaku, Duration duration) {
        this.danmaku = danmaku;
        width = displayer.getWidth();
        total = duration == null ? danmaku.getDuration() : duration.value;
        long moveTime = Math.max(1, total - delay);
        stepX = (width + danmaku.paintWidth) / moveTime;
        return new float[]{stepX};
    }

    @Override
    public void layout(IDisplayer displayer, float x, float y) {
        this.y = y;
        if (danmaku == null || timer == null || stepX <= 0) {
            this.x = x;
            return;
        }
        long elapsed = timer.currMillisecond - danmaku.getActualTime();
        float stopX = (width - danmaku.paintWidth) / 2;
        float reachStop = (width - stopX) / stepX;
        if (elapsed < reachStop) {
            this.x = width - stepX * elapsed;
        } else if (elapsed < reachStop + delay) {
            this.x = stopX;
        } else {
            this.x = width - stepX * (elapsed - delay);
        }
    }

    @Override
    public boolean isFinished() {
        return danmaku == null || timer == null || timer.currMillisecond - danmaku.getActualTime() >= total;
    }
}
