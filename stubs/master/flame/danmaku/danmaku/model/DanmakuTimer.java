// Stand-in for DanmakuFlameMaster (master.flame.danmaku.danmaku.model.DanmakuTimer), which no
// registry serves. The play clock of a danmaku view, in ms.
package master.flame.danmaku.danmaku.model;

public class DanmakuTimer {

    public long currMillisecond;

    public DanmakuTimer() {
    }

    /** Moves the clock to curr and returns the step from the previous time. */
    public long update(long curr) {
        long step = curr - currMillisecond;
        currMillisecond = curr;
        return step;
    }
}
