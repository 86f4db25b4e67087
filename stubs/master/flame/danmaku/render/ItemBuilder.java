// Stand-in for the render package of the app's DanmakuFlameMaster build (master.flame.danmaku.render),
// which no registry serves. Makes an item of a given class with its gravity, margin (the space
// its group keeps around it) and padding.
package master.flame.danmaku.render;

public class ItemBuilder {

    private int gravity;
    private final int[] margin = new int[4];
    private final int[] padding = new int[4];

    public static ItemBuilder create() {
        return new ItemBuilder();
    }

    public ItemBuilder gravity(int gravity) {
        this.gravity = gravity;
        return this;
    }

    public ItemBuilder margin(int left, int top, int right, int bottom) {
        margin[0] = left;
        margin[1] = top;
        margin[2] = right;
        margin[3] = bottom;
        return this;
    }

    public ItemBuilder padding(int left, int top, int right, int bottom) {
        padding[0] = left;
        padding[1] = top;
        padding[2] = right;
        padding[3] = bottom;
        return this;
    }

    /** A new item of cls (which needs a public constructor without arguments). */
    public <T extends DanmakuItem> T build(Class<T> cls) {
        T item;
        try {
            item = cls.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("cannot build " + cls.getName(), e);
        }
        ItemContext context = new ItemContext();
        context.setGravity(gravity);
        context.getPadding().set(margin[0], margin[1], margin[2], margin[3]);
        item.setContext(context);
        item.layout(padding[0], padding[1], padding[2], padding[3]);
        return item;
    }
}
