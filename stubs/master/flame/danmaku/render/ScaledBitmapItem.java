// Stand-in for the render package of the app's DanmakuFlameMaster build (master.flame.danmaku.render.
// ScaledBitmapItem), which no registry serves. The scaled bitmap item (one side given, the other
// from a scale) is in the tree under its shrunk name master.flame.danmaku.c.o; this class gives it
// its real name.
package master.flame.danmaku.render;

public class ScaledBitmapItem extends master.flame.danmaku.c.o {
}
