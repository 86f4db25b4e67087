/*
 * Paints a danmaku as a soft rounded pill that shows only the sender's nickname. The point icon,
 * avatar and event text are removed rather than filled, and the name is set to light gray 12 dp
 * sans-serif. The background takes its height from the first child item plus that item's top and
 * bottom padding and its width from the given rectangle. drawDanmakuBackground then fills that
 * area with black at alpha 0x1a, about 10% opacity.
 */
package com.ixronix.echo.danmu;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.TextPaint;

import com.ixronix.android.utils.ViewUtils;

import java.util.List;

import master.flame.danmaku.render.DanmakuItem;
import master.flame.danmaku.render.ItemContext;
import master.flame.danmaku.render.ScaledBitmapItem;

public class DanmakuBackgroundStyle extends DanmuItemPainter {
    @Override
    protected void updateTipItem(DanmuItem JFDDanmaku) {
        super.updateTipItem(JFDDanmaku);
    }

    @Override
    public void setGiftItem(ScaledBitmapItem item) {
        super.setGiftItem(item);
    }

    /**
     * Instead of updating them, the famous, VIP and event-text hooks drop their items, so only the
     * name and background remain.
     */
    @Override
    protected void updateFamousIcon(DanmuItem JFDDanmaku) {
        removeItem(pointItem);
    }

    @Override
    protected void updateVipIcon(DanmuItem JFDDanmaku) {
        removeItem(avatarItem);
    }

    @Override
    protected void updateEventText(DanmuItem JFDDanmaku) {
        removeItem(textItem);
    }

    @Override
    protected void updateNameItem(DanmuItem JFDDanmaku) {
        // A new TextPaint is built on each update, so the name style does not depend on any state
        // left in nameItem.
        TextPaint paint = new TextPaint();
        paint.setColor(Color.parseColor("#F4F4F4"));
        paint.setTextSize(ViewUtils.dp2Px(12.0f));
        paint.setTypeface(Typeface.SANS_SERIF);
        nameItem.setText(JFDDanmaku.getDrawData().getNickname());
        nameItem.setTextPaint(paint);
    }

    @Override
    protected void drawBackground(Canvas canvas, RectF rect) {
        List<DanmakuItem> items = getItems();
        // Expects at least one item. An empty list throws here.
        DanmakuItem item0 = items.get(0);
        ItemContext context = item0.getContext();
        context.getPadding().getLeft();
        // background spans the first item's bounds plus its vertical padding
        rect = new RectF(rect.left, item0.getBounds().top - context.getPadding().getTop(), rect.right,
                item0.getBounds().bottom + context.getPadding().getBottom());
        drawDanmakuBackground(item.getDrawData(), canvas, rect);
    }

    @Override
    protected void drawDanmakuBackground(final com.garvobex.widget.danmu.DanmuItem item, Canvas canvas, RectF rect) {
        // backgroundPaint is shared, so reset clears state left from earlier use before filling.
        backgroundPaint.reset();
        backgroundPaint.setAntiAlias(true);
        backgroundPaint.setColor(Color.parseColor("#1a000000"));
        backgroundPaint.setStyle(Paint.Style.FILL);

        // Corner radius is half the height, so the ends are full semicircles: a 30 px tall rect
        // gets 15 px radii.
        canvas.drawRoundRect(rect, rect.height()/2, rect.height()/2, backgroundPaint);

    }
}
