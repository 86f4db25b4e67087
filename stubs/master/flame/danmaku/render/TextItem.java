// Stand-in for the render package of the app's DanmakuFlameMaster build (master.flame.danmaku.render.
// TextItem), which no registry serves. The text item is in the tree under its shrunk name
// master.flame.danmaku.c.q; this class gives it its real name.
package master.flame.danmaku.render;

public class TextItem extends master.flame.danmaku.c.q {
}
