// Stand-in for the render package of the app's DanmakuFlameMaster build (master.flame.danmaku.render),
// which no registry serves. How an item sits in its group: its gravity (3 bottom, 4 centred
// vertically, 5 and 6 top, 6 also centred horizontally in a column, other values top or left) and
// the space kept around it (getPadding).
package master.flame.danmaku.render;

public class ItemContext {

    private int gravity;
    private final Padding padding = new Padding();

    public int getGravity() {
        return gravity;
    }

    public void setGravity(int gravity) {
        this.gravity = gravity;
    }

    /** The space the group keeps around the item. */
    public Padding getPadding() {
        return padding;
    }
}
