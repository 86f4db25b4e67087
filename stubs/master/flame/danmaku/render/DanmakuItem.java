// Stand-in for the render package of the app's DanmakuFlameMaster build (master.flame.danmaku.render),
// which no registry serves. One part of a danmaku's picture (text, bitmap or a group of parts):
// measure() sizes it, setFrame() places it, draw() paints it. Its padding is set with layout(int,
// int, int, int); its context says how its group places it. A danmaku item can be scrolled and can
// take taps through an OnItemTouchListener.
package master.flame.danmaku.render;

import android.graphics.Canvas;
import android.graphics.RectF;
import android.view.MotionEvent;

import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.ui.widget.DanmakuListener;

public abstract class DanmakuItem implements DanmakuListener {

    public interface OnItemTouchListener {
        void onItemTouch(DanmakuItem item);
    }

    /** The space inside the item around its content. */
    protected Padding padding = new Padding();
    /** The item's box, padding included. */
    protected RectF bounds = new RectF();
    /** The content's box, inside the padding. */
    protected RectF contentBounds = new RectF();
    protected ItemContext context;
    protected BaseDanmaku data;
    private float scrollX;
    private float scrollY;
    private OnItemTouchListener touchListener;
    private boolean touched;
    private boolean visible = true;

    /** Computes the size of the item and of its content; call before setFrame(). */
    public abstract void measure();

    /** Places the item with its top left corner at left, top; its size stays as measured. */
    public void setFrame(float left, float top, float right, float bottom) {
        bounds.offsetTo(left, top);
        contentBounds.offsetTo(left + padding.getLeft(), top + padding.getTop());
    }

    /** Sets the item's box; the content moves along with its top left corner. */
    public void setBounds(float left, float top, float right, float bottom) {
        bounds.set(left, top, right, bottom);
        contentBounds.offsetTo(left + padding.getLeft(), top + padding.getTop());
    }

    public abstract void draw(Canvas canvas);

    public float getWidth() {
        return bounds.width();
    }

    public float getHeight() {
        return bounds.height();
    }

    /** The item's box; changes made to it move the item. */
    public RectF getBounds() {
        return bounds;
    }

    /** Sets the padding: the space inside the item around its content. */
    public void layout(int left, int top, int right, int bottom) {
        padding.set(left, top, right, bottom);
    }

    public Padding getPadding() {
        return padding;
    }

    public ItemContext getContext() {
        return context;
    }

    public void setContext(ItemContext context) {
        this.context = context;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public boolean isVisible() {
        return visible;
    }

    /** Does the item's box meet area? */
    public boolean intersects(RectF area) {
        return RectF.intersects(bounds, area);
    }

    public boolean onTouchEvent(MotionEvent event) {
        return false;
    }

    /** Frees what the item holds. */
    public void release() {
    }

    public void scrollTo(float x, float y) {
        float dx = x - scrollX;
        float dy = y - scrollY;
        scrollX = x;
        scrollY = y;
        if (dx != 0 || dy != 0) {
            onScrollChanged(dx, dy, getWidth(), getHeight());
        }
    }

    public void scrollBy(float dx, float dy) {
        scrollTo(scrollX + dx, scrollY + dy);
    }

    public float getScrollX() {
        return scrollX;
    }

    public float getScrollY() {
        return scrollY;
    }

    /** The scroll position moved by dx, dy; the item moves with it. */
    protected void onScrollChanged(float dx, float dy, float width, float height) {
        bounds.offset(dx, dy);
        contentBounds.offset(dx, dy);
    }

    public void setOnTouchListener(OnItemTouchListener listener) {
        this.touchListener = listener;
    }

    public OnItemTouchListener getOnTouchListener() {
        return touchListener;
    }

    /** Hands a tap at x, y (in the danmaku's own coordinates) to the item's touch listener. */
    public boolean dispatchItemTouch(float x, float y) {
        if (touchListener != null && visible && bounds.contains(x, y)) {
            touchListener.onItemTouch(this);
            return true;
        }
        return false;
    }

    /** A touched item has handled a tap itself, so the view reports no click for it. */
    public void setTouched(boolean touched) {
        this.touched = touched;
    }

    public boolean isTouched() {
        return touched;
    }

    @Override
    public BaseDanmaku getData() {
        return data;
    }

    public void setData(BaseDanmaku data) {
        this.data = data;
    }

    @Override
    public void onEvent(Object event, DanmakuListener source) {
    }
}
