// Stand-in for DanmakuFlameMaster (master.flame.danmaku.danmaku.model.SpecialDanmaku), which no
// registry serves. A danmaku drawn at a fixed position that the app gives it.
package master.flame.danmaku.danmaku.model;

public class SpecialDanmaku extends BaseDanmaku {

    public float beginX;
    public float beginY;
    private float x;
    private float y;

    public SpecialDanmaku() {
        duration = new Duration(3000);
    }

    @Override
    public void layout(IDisplayer displayer, float x, float y) {
        // Here the danmaku always sits at beginX, beginY. The library's special danmaku can move
        // from its start point to its end point, and fade and rotate, over its duration.
        this.x = beginX;
        this.y = beginY;
        setShown(!isOutside());
    }

    @Override
    public float[] getRectAtTime(IDisplayer displayer, long time) {
        if (!isMeasured()) {
            return null;
        }
        return new float[]{beginX, beginY, beginX + paintWidth, beginY + paintHeight};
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
        return TYPE_SPECIAL;
    }
}
