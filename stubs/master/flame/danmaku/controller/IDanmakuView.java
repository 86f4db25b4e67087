// Stand-in for DanmakuFlameMaster (master.flame.danmaku.controller.IDanmakuView), which no registry
// serves: a view that shows danmakus (DanmakuView), with the members the app's build adds.
package master.flame.danmaku.controller;

import android.view.View;

import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.IDanmakus;
import master.flame.danmaku.danmaku.model.IDisplayer;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;
import master.flame.danmaku.ui.widget.DanmuClickListener;

public interface IDanmakuView {

    boolean isPrepared();

    boolean isPaused();

    void enableDanmakuDrawingCache(boolean enable);

    void addDanmaku(BaseDanmaku item);

    void invalidateDanmaku(BaseDanmaku item, boolean remeasure);

    void removeAllDanmakus(boolean isClearDanmakusOnScreen);

    void clearDanmakusOnScreen();

    void setCallback(DrawHandler.Callback callback);

    void release();

    void pause();

    void resume();

    void start();

    void prepare(BaseDanmakuParser parser, DanmakuContext config);

    void seekTo(Long ms);

    void show();

    void hide();

    long getCurrentTime();

    DanmakuContext getConfig();

    IDisplayer getDisplayer();

    IDanmakus getDanmakus();

    void setEchoDanmuClickListener(DanmuClickListener listener);

    View getView();

    boolean isShown();

    void setVisibility(int visibility);
}
