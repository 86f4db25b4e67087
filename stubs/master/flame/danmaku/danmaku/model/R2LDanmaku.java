// Stand-in for DanmakuFlameMaster (master.flame.danmaku.danmaku.model.R2LDanmaku), which no
// registry serves. A danmaku that scrolls from the right edge to the left edge over its duration.
package master.flame.danmaku.danmaku.model;

public class R2LDanmaku extends BaseDanmaku {

    protected float x = 0;
    protected float y = -1;
    /** Distance travelled: the display width plus the danmaku's own width. */
    protected int mDistance;
    /** Pixels moved per ms. */
    protected float mStepX;
    private float[] RECT;

    public R2LDanmaku(Duration duration) {
        this.duration = duration;
    }

    @Override
    public void measure(IDisplayer displayer, boolean fromWorkerThread) {
        super.measure(displayer, fromWorkerThread);
        mDistance = (int) (displayer.getWidth() + paintWidth);
        long d = getDuration();
        // A duration of 0 or less gives a step of 0 in this stub. The library divides by the
        // duration without this check.
        mStepX = d > 0 ? mDistance / (float) d : 0;
    }

    @Override
    public void layout(IDisplayer displayer, float x, float y) {
        if (mTimer != null) {
            this.x = getAccurateLeft(displayer, mTimer.currMillisecond);
            this.y = y;
            setShown(!isOutside());
        }
    }

    protected float getAccurateLeft(IDisplayer displayer, long currTime) {
        long elapsed = currTime - getActualTime();
        if (elapsed >= getDuration()) {
            return -paintWidth;
        }
        return displayer.getWidth() - elapsed * mStepX;
    }

    @Override
    public float[] getRectAtTime(IDisplayer displayer, long time) {
        if (!isMeasured()) {
            return null;
        }
        float left = getAccurateLeft(displayer, time);
        if (RECT == null) {
            RECT = new float[4];
        }
        RECT[0] = left;
        RECT[1] = y;
        RECT[2] = left + paintWidth;
        RECT[3] = y + paintHeight;
        return RECT;
    }

    @Override
    public float getLeft() {
        return x;
    }

    @Override
    public float getTop() {
        return y;
    }

    @Override
    public float getRight() {
        return x + paintWidth;
    }

    @Override
    public float getBottom() {
        return y + paintHeight;
    }

    @Override
    public int getType() {
        return TYPE_SCROLL_RL;
    }
}
