// Stand-in for DanmakuFlameMaster (master.flame.danmaku.danmaku.model.FBDanmaku), which no
// registry serves. A danmaku that stays centred on a line from the bottom for its duration.
package master.flame.danmaku.danmaku.model;

public class FBDanmaku extends FTDanmaku {

    public FBDanmaku(Duration duration) {
        super(duration);
    }

    @Override
    public int getType() {
        return TYPE_FIX_BOTTOM;
    }
}
