// Stand-in for the render package of the app's DanmakuFlameMaster build (master.flame.danmaku.render),
// which no registry serves. Four spacings in pixels: left, top, right and bottom.
package master.flame.danmaku.render;

public class Padding {

    private int left;
    private int top;
    private int right;
    private int bottom;

    public void set(int left, int top, int right, int bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    public int getLeft() {
        return left;
    }

    public int getTop() {
        return top;
    }

    public int getRight() {
        return right;
    }

    public int getBottom() {
        return bottom;
    }
}
