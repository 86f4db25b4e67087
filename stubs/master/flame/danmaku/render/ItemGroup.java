// Stand-in for the render package of the app's DanmakuFlameMaster build (master.flame.danmaku.render.
// ItemGroup), which no registry serves. The group is in the tree under its shrunk name
// master.flame.danmaku.c.m (items in one row or one column with a rounded background); this class
// gives it its real name.
package master.flame.danmaku.render;

import master.flame.danmaku.danmaku.model.BaseDanmaku;

public class ItemGroup<T extends BaseDanmaku> extends master.flame.danmaku.c.m<T> {
}
