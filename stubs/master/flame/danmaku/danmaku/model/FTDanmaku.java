// Stand-in for DanmakuFlameMaster (master.flame.danmaku.danmaku.model.FTDanmaku), which no
// registry serves. A danmaku that stays centred on a line from the top for its duration.
package master.flame.danmaku.danmaku.model;

public class FTDanmaku extends BaseDanmaku {

    protected float x = 0;
    protected float y = -1;

    public FTDanmaku(Duration duration) {
        this.duration = duration;
    }

    @Override
    public void layout(IDisplayer displayer, float x, float y) {
        if (mTimer != null) {
            this.x = (displayer.getWidth() - paintWidth) / 2;
            this.y = y;
            setShown(!isOutside());
        }
    }

    @Override
    public float[] getRectAtTime(IDisplayer displayer, long time) {
        if (!isMeasured()) {
            return null;
        }
        float left = (displayer.getWidth() - paintWidth) / 2;
        return new float[]{left, y, left + paintWidth, y + paintHeight};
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
        return TYPE_FIX_TOP;
    }
}
