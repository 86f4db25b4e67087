// Stand-in for DanmakuFlameMaster (master.flame.danmaku.danmaku.model.android.DanmakuGlobalConfig),
// which no registry serves: the settings shared by danmakus drawn without a view's context.
package master.flame.danmaku.danmaku.model.android;

public class DanmakuGlobalConfig {

    public static DanmakuGlobalConfig DEFAULT = new DanmakuGlobalConfig();

    /** Factor the text size of danmakus is scaled by. */
    public float scaleTextSize = 1.0f;
}
