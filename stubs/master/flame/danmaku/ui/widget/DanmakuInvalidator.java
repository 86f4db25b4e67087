// Stand-in for the image hook of the app's DanmakuFlameMaster build (master.flame.danmaku.ui.
// widget), which no registry serves. The app registers one through APPConfig.putObject; it redraws
// the danmaku of an item whose look changed (a bitmap arrived, a like was toggled).
package master.flame.danmaku.ui.widget;

public abstract class DanmakuInvalidator {

    /** Redraws the danmaku item belongs to; force redraws it even when nothing seems changed. */
    public abstract void invalidate(DanmakuListener item, boolean force);
}
