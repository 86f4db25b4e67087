// Stand-in for the duplicate filter of the app's DanmakuFlameMaster build (master.flame.danmaku.
// controller), which no registry serves. The app registers one through APPConfig.putObject; a
// danmaku view asks it, for each danmaku it already holds, whether a new danmaku repeats it.
package master.flame.danmaku.controller;

import master.flame.danmaku.danmaku.model.BaseDanmaku;

public abstract class DuplicateDanmakuFilter {

    /**
     * Returns the danmaku to keep when newDanmaku repeats oldDanmaku (the view then drops the
     * other one), or null when they are different danmakus.
     */
    public abstract BaseDanmaku filter(BaseDanmaku oldDanmaku, BaseDanmaku newDanmaku);
}
