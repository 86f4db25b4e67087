// Stand-in for the click listener of the app's DanmakuFlameMaster build (master.flame.danmaku.ui.
// widget), which no registry serves. Gets the danmakus under a tap, the topmost last; returning
// true consumes the tap. A tap on the head of a danmaku (its first line height) goes to
// onHeadClick, one on its end (the last two line heights) to onRightClick, others to onClick.
package master.flame.danmaku.ui.widget;

import java.util.ArrayList;

import master.flame.danmaku.danmaku.model.BaseDanmaku;

public interface DanmuClickListener {

    boolean onClick(ArrayList<BaseDanmaku> danmakus);

    boolean onRightClick(ArrayList<BaseDanmaku> danmakus);

    boolean onHeadClick(ArrayList<BaseDanmaku> danmakus);
}
