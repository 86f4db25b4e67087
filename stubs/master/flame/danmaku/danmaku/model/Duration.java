// Stand-in for DanmakuFlameMaster (master.flame.danmaku.danmaku.model.Duration), which no registry
// serves. How long a danmaku stays on screen, in ms: the initial value times a speed factor.
package master.flame.danmaku.danmaku.model;

public class Duration implements Cloneable {

    private long mInitialDuration;
    private float factor = 1.0f;
    public long value;

    public Duration(long initialDuration) {
        mInitialDuration = initialDuration;
        value = initialDuration;
    }

    /** Sets a new initial value; the current factor applies to it. */
    public void setValue(long initialDuration) {
        mInitialDuration = initialDuration;
        value = (long) (mInitialDuration * factor);
    }

    /** A factor above 1 makes the danmaku stay longer (slower scroll). */
    public void setFactor(float f) {
        if (factor != f) {
            factor = f;
            value = (long) (mInitialDuration * f);
        }
    }
}
