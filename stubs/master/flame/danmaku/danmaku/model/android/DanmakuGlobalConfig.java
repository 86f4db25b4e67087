// Stand-in for DanmakuFlameMaster (master.flame.danmaku.danmaku.model.android.DanmakuGlobalConfig),
// which no registry serves: the settings shared by the views that are prepared without a context.
package master.flame.danmaku.danmaku.model.android;

public class DanmakuGlobalConfig {

    public static DanmakuGlobalConfig DEFAULT = new DanmakuGlobalConfig();

    public int danmakuStyle = -1;
    public float[] styleValues;
    public float scaleTextSize = 1.0f;

    /** Stroke, shadow or projection around the text, with its values (for instance a radius). */
    public DanmakuGlobalConfig setDanmakuStyle(int style, float... values) {
        danmakuStyle = style;
        styleValues = values;
        return this;
    }

    public DanmakuGlobalConfig setScaleTextSize(float p) {
        scaleTextSize = p;
        return this;
    }
}
