package master.flame.danmaku.render;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ComposeShader;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Shader;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

import master.flame.danmaku.danmaku.model.BaseDanmaku;

/**
 * Lays out its children in a single row when orientation is HORIZONTAL, or in a single column when it
 * is VERTICAL. measure must run before setFrame, because setFrame relies on the sizes and on
 * contentBounds that measure sets.
 */
public class ItemGroup<T extends BaseDanmaku> extends DanmakuItemGroup<T> {

    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;

    @Retention(RetentionPolicy.SOURCE)
    public @interface Orientation {}

    private List<DanmakuItem> items = new ArrayList<>();

    private int orientation; // 方向
    private float width;
    private float height;

    @Override
    public void addItem(DanmakuItem item) {
        synchronized (items) {
            items.add(item);
        }
    }

    @Override
    public void removeItem(DanmakuItem item) {
        synchronized (items) {
            items.remove(item);
        }
    }

    @Override
    public void removeAllItems() {
        synchronized (items) {
            items.clear();
        }
    }

    public void setOrientation(@Orientation int orientation) {
        if (this.orientation != orientation) {
            this.orientation = orientation;
        }
    }

    @Override
    public void measure() {
        float groupWidth = 0, groupHeight = 0;
        // Each child is measured first. Row mode adds each child's width plus its left and right margin,
        // and keeps the tallest height. Column mode sums heights and keeps the widest width plus its
        // left and right margin. Example: row widths 40 and 60 with left and right margins of 5 give
        // 120. Any other orientation leaves the group at 0 by 0.
        for (DanmakuItem item : items) {
            item.measure();
            ItemContext style = item.getContext();
            if (orientation == HORIZONTAL) {
                if (style != null) {
                    groupWidth += item.getWidth() + style.getPadding().getLeft() + style.getPadding().getRight();
                    groupHeight = Math.max(groupHeight, item.getHeight() + style.getPadding().getTop() + style.getPadding().getBottom());
                } else {
                    groupWidth += item.getWidth();
                    groupHeight = Math.max(groupHeight, item.getHeight());
                }
            } else if (orientation == VERTICAL) {
                if (style != null) {
                    groupHeight += item.getHeight() + style.getPadding().getTop() + style.getPadding().getBottom();
                    groupWidth = Math.max(groupWidth, item.getWidth() + style.getPadding().getLeft() + style.getPadding().getRight());
                } else {
                    groupHeight += item.getHeight();
                    groupWidth = Math.max(groupWidth, item.getWidth());
                }
            }
        }
        float left = 0, top = 0;
        // contentBounds is the content box offset by the left and top padding. The outer size width by
        // height also adds the right and bottom padding, and bounds is reset to that size at 0,0.
        contentBounds = new RectF(padding.getLeft() + left, top + padding.getTop(), left + padding.getLeft() + groupWidth, top + padding.getTop() + groupHeight);
        this.width = groupWidth + padding.getLeft() + padding.getRight();
        this.height = groupHeight + padding.getTop() + padding.getBottom();
        bounds.set(0, 0, width, height);
    }

    @Override
    public void setFrame(float left, float top, float right, float bottom) {
        // bounds moves to the new origin and contentBounds to it plus the padding first, since every
        // child position below is taken from contentBounds.
        bounds.offsetTo(left, top);
        contentBounds.offsetTo(left + padding.getLeft(), top + padding.getTop());

        float itemOffsetX = 0, itemOffsetY = 0;
        for (int i = 0; i < items.size(); i++) {
            DanmakuItem item = items.get(i);
            ItemContext style = item.getContext();

            // Items with a null style are placed without padding at the content top or left and still
            // advance the offset, as measure counted their size.
            if (orientation == HORIZONTAL) {
                if (style != null) {
                    float itemTop, itemLeft;
                    // Gravity 3 places the item up from the content bottom, 4 centers it in the height
                    // from top, 5 and 6 set top to 0, and others sit below the content top.
                    switch (style.getGravity()) {
                        case 3:
                            itemTop = contentBounds.bottom - style.getPadding().getBottom() - item.getHeight();
                            break;
                        case 4:
                            itemTop = (getHeight() - item.getHeight()) / 2 + top;
                            break;
                        case 5:
                        case 6:
                            itemTop = 0;
                            break;
                        default:
                            itemTop = contentBounds.top + style.getPadding().getTop();
                    }
                    itemLeft = contentBounds.left + itemOffsetX + style.getPadding().getLeft();
                    float itemRight = itemLeft + item.getWidth() + style.getPadding().getRight();
                    float itemBottom = itemTop + item.getHeight() + style.getPadding().getBottom();
                    item.setFrame(itemLeft, itemTop, itemRight, itemBottom);
                    itemOffsetX += item.getWidth() + style.getPadding().getLeft() + style.getPadding().getRight();
                } else {
                    float itemLeft = contentBounds.left + itemOffsetX;
                    item.setFrame(itemLeft, contentBounds.top, itemLeft + item.getWidth(), contentBounds.top + item.getHeight());
                    itemOffsetX += item.getWidth();
                }
            } else if (orientation == VERTICAL) {
                if (style != null) {
                    float itemTop, itemLeft;
                    switch (style.getGravity()) {
                        case 3:
                        case 4:
                        case 5:
                            itemLeft = 0;
                            break;
                        case 6:
                            itemLeft = (getWidth() - item.getWidth()) / 2 + left + style.getPadding().getLeft();
                            break;
                        default:
                            itemLeft = contentBounds.left + style.getPadding().getLeft();
                            break;
                    }
                    itemTop = contentBounds.top + itemOffsetY + style.getPadding().getTop();
                    float itemRight = itemLeft + item.getWidth() + style.getPadding().getRight();
                    float itemBottom = itemTop + item.getHeight() + style.getPadding().getBottom();
                    item.setFrame(itemLeft, itemTop, itemRight, itemBottom);
                    itemOffsetY += item.getHeight() + style.getPadding().getTop() + style.getPadding().getBottom();
                } else {
                    float itemTop = contentBounds.top + itemOffsetY;
                    item.setFrame(contentBounds.left, itemTop, contentBounds.left + item.getWidth(), itemTop + item.getHeight());
                    itemOffsetY += item.getHeight();
                }
            }
        }
    }

    protected Paint itemPaint;

    public void setPaint(Paint paint) {
        this.itemPaint = paint;
    }

    @Override
    public void draw(Canvas canvas) {
        // The background is drawn before the children so they paint over it.
        drawBackground(canvas, contentBounds);
        for (DanmakuItem item : items) {
            item.draw(canvas);
        }
    }

    @Override
    public float getWidth() {
        return width;
    }

    @Override
    public float getHeight() {
        return height;
    }

    @Override
    public List<DanmakuItem> getItems() {
        return items;
    }

    @Override
    public RectF getBounds() {
        return bounds;
    }

    // 圆角渐变背景
    protected void drawBackground(Canvas canvas, RectF rect){
        int bgColorStart = Color.parseColor("#ffffff");
        int bgColorEnd = Color.parseColor("#f6f6f6");
        if (null == itemPaint){
            itemPaint = new Paint();
        }
        // reset clears any shader or xfermode on a paint handed in through setPaint, because itemPaint is
        // reused on every draw.
        itemPaint.reset();
        itemPaint.setStyle(Paint.Style.FILL);
        itemPaint.setAntiAlias(true);
        itemPaint.setColor(bgColorEnd);

        // Both gradients run top to bottom with the same colors.
        LinearGradient leftGradient = new LinearGradient(rect.left,rect.top, rect.left,rect.bottom,bgColorStart,bgColorEnd, Shader.TileMode.CLAMP);
        LinearGradient rightGradient = new LinearGradient(rect.right,rect.top,rect.right,rect.bottom,bgColorStart,bgColorEnd,Shader.TileMode.CLAMP);
        ComposeShader composeShader = new ComposeShader(leftGradient, rightGradient, new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));
        itemPaint.setShader(composeShader);
        // Set after setColor, so it overrides the color's alpha: 225 of 255.
        itemPaint.setAlpha(225);
        itemPaint.setStyle(Paint.Style.FILL);
        // A radius of half the height gives fully round ends.
        canvas.drawRoundRect(rect,rect.height()/2,rect.height()/2,itemPaint);
    }
}
