// Stand-in for DanmakuFlameMaster (master.flame.danmaku.danmaku.model.L2RDanmaku), which no
// registry serves. A danmaku that scrolls from the left edge to the right edge.
package master.flame.danmaku.danmaku.model;

public class L2RDanmaku extends R2LDanmaku {

    public L2RDanmaku(Duration duration) {
        super(duration);
    }

    @Override
    protected float getAccurateLeft(IDisplayer displayer, long currTime) {
        long elapsed = currTime - getActualTime();
        if (elapsed >= getDuration()) {
            return displayer.getWidth();
        }
        return elapsed * mStepX - paintWidth;
    }

    @Override
    public int getType() {
        return TYPE_SCROLL_LR;
    }
}
