// Stand-in for DanmakuFlameMaster (master.flame.danmaku.danmaku.model.IDrawingCache), which no
// registry serves. A bitmap that a danmaku is drawn into once and then copied to the screen.
package master.flame.danmaku.danmaku.model;

public interface IDrawingCache<T> {

    void build(int w, int h, int density, boolean checkSizeEquals);

    T get();

    /** Frees the bitmap. */
    void destroy();

}
