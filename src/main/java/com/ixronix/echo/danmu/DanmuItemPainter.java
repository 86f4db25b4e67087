/*
 * Horizontal row of child painters that renders one DanmuItem: border image, famous icon, vip
 * icon, event text, name text, gift image and pinned tip. bind fills each child from the item's
 * draw data and comment, and it removes children whose data is absent. drawBackground then paints
 * the danmu body across the band of the highest remaining non-gift child, using a nine-patch
 * effect plus an overlay when available, or a gradient otherwise. A two-colour bubble is added on
 * top when the comment supplied a border colour.
 */
package com.ixronix.echo.danmu;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.NinePatchDrawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.StyleSpan;

import com.ixronix.android.app.AppConfig;
import com.ixronix.android.utils.ViewUtils;
import com.garvobex.widget.danmu.DanmuManager;

import master.flame.danmaku.render.BitmapItem;
import master.flame.danmaku.render.DanmakuItem;
import master.flame.danmaku.render.ItemBuilder;
import master.flame.danmaku.render.ItemContext;
import master.flame.danmaku.render.ItemGroup;
import master.flame.danmaku.render.RoundedBitmapItem;
import master.flame.danmaku.render.ScaledBitmapItem;
import master.flame.danmaku.render.SpannedTextItem;
import master.flame.danmaku.render.TextItem;

/**
 * Builds a danmu from child painters. borderItem is added first, and drawBackground takes the
 * left offset from borderItem while it is present.
 */
public class DanmuItemPainter extends ItemGroup<DanmuItem> {
    /**
     * Padding and gap in pixels, converted once at class load from 5 dp and 10 dp.
     */
    protected static int basePadding = ViewUtils.dp2Px(5f);
    protected static int baseGap = ViewUtils.dp2Px(10f);
    protected BitmapItem borderItem;
    protected BitmapItem avatarItem;
    protected TextItem textItem;
    protected TextItem nameItem;
    protected BitmapItem pointItem;
    protected ScaledBitmapItem giftItem;
    protected ItemGroup tipItem;

    public DanmuItemPainter() {
        super();
        setOrientation(HORIZONTAL);
        layout(basePadding / 2, basePadding / 2, basePadding / 2, basePadding);

        borderItem = ItemBuilder.create().gravity(4).margin(basePadding / 2, basePadding / 4, baseGap, basePadding / 4).build(RoundedBitmapItem.class);
        // The right margin uses integer division, baseGap / basePadding / 2. Example: 30 and 15 px
        // at 3x density give 30/15/2 = 1 px.
        pointItem = ItemBuilder.create().gravity(4).margin(basePadding / 2, 0, baseGap / basePadding / 2, 0).padding(0, basePadding / 2, 0, basePadding / 2).build(BitmapItem.class);
        avatarItem = ItemBuilder.create().gravity(4).margin(basePadding / 2, 0, basePadding / 2, 0).padding(0, basePadding / 2, 0, basePadding / 2).build(BitmapItem.class);
        textItem = ItemBuilder.create().gravity(4).margin(basePadding, 0, basePadding / 2, 0).padding(0, basePadding, 0, basePadding).build(TextItem.class);
        nameItem = ItemBuilder.create().gravity(4).margin(basePadding / 2, 0, basePadding, 0).padding(0, basePadding, basePadding, basePadding).build(SpannedTextItem.class);
        giftItem = ItemBuilder.create().gravity(4).margin(basePadding, 0, basePadding, 0).padding(0, 0, 0, basePadding / 2).build(ScaledBitmapItem.class);
        tipItem = ItemBuilder.create().gravity(4).margin(basePadding / 2, 0, basePadding, 0).padding(0, 0, 0, 0).build(LikeDanmaku.class);


        addItem(borderItem);
        addItem(pointItem);
        addItem(avatarItem);
        addItem(textItem);
        addItem(nameItem);
        addItem(giftItem);
        addItem(tipItem);
    }

    @Override
    public void bind(DanmuItem item) {
        super.bind(item);
        // Stored in this class's own field, which drawBackground reads for the draw data.
        this.item = item;

        // The border image loads from the item's text only while the draw data reports paused.
        // Otherwise borderItem is removed, and drawBackground then starts from the row's left
        // edge.
        if (this.item.getDrawData().isPaused()) {
            borderItem.setUrl(this.item.text);
            borderItem.setSize(DanmakuScreen.getDoubleScaledWidth(), DanmakuScreen.getDoubleScaledWidth());
            DanmakuImageLoader.loadBitmap(borderItem, borderItem.getUrl(), true);
        } else {
            removeItem(borderItem);
        }

        updateFamousIcon(item);
        updateVipIcon(item);
        updateEventText(item);
        updateNameItem(item);
        updateGiftItem(item);
        updateTipItem(item);

        // An animation that also handles touches becomes this group's touch listener.
        if (getData().getAnimation() instanceof DanmakuItem.OnItemTouchListener) {
            setOnTouchListener((DanmakuItem.OnItemTouchListener) getData().getAnimation());
        }

        // A missing comment leaves borderColor empty, which disables the bubble in
        // drawDanmakuBackground.
        if (null != item.comment) {
            borderColor = item.comment.getEvent_bullet_border_color();
        } else {
            borderColor = "";
        }


    }

    protected void updateTipItem(DanmuItem danmu) {
        // Only pinned items keep the tip child, which is bound to the same danmu.
        if (danmu.isPinned) {
            tipItem.bind(danmu);
        } else {
            removeItem(tipItem);
        }
    }

    private void updateGiftItem(DanmuItem danmu) {
        // The gift image needs both the highlighted flag and a gift object; otherwise the gift
        // child is removed.
        if (danmu.isHighlighted() && danmu.gift != null) {
            Paint paint = new Paint();
            giftItem.setPaint(paint);
            giftItem.setUrl(danmu.gift.getPic());
            DanmakuImageLoader.loadBitmap(giftItem, giftItem.getUrl(), true);
            // The width is the doubled scaled width multiplied by the gift's own scale factor.
            giftItem.setSize(DanmakuScreen.getDoubleScaledWidth() * danmu.gift.getGiftScale(), 0.0F);
            giftItem.setScale(2.2f);
        } else {
            removeItem(giftItem);
        }
    }

    protected void updateFamousIcon(DanmuItem danmu) {
        // With no famous icon pointItem is dropped. Otherwise it is drawn square, at the doubled
        // scaled width minus the draw data's padding.
        if (danmu.getDrawData().getFamousIcon() == null) {
            removeItem(pointItem);
            return;
        }

        Paint paint = new Paint();
        paint.setAntiAlias(true);
        pointItem.setPaint(paint);
        pointItem.setBitmap(danmu.getDrawData().getFamousIcon());
        pointItem.setSize(DanmakuScreen.getDoubleScaledWidth() - com.garvobex.widget.danmu.DanmuItem.padding, DanmakuScreen.getDoubleScaledWidth() - com.garvobex.widget.danmu.DanmuItem.padding);
    }

    protected void updateVipIcon(DanmuItem danmu) {
        // Same sizing rule as the famous icon, applied to the vip icon.
        if (danmu.getDrawData().getVipIcon() == null) {
            removeItem(avatarItem);
            return;
        }

        Paint paint = new Paint();
        paint.setAntiAlias(true);
        avatarItem.setPaint(paint);
        avatarItem.setBitmap(danmu.getDrawData().getVipIcon());
        avatarItem.setSize(DanmakuScreen.getDoubleScaledWidth() - com.garvobex.widget.danmu.DanmuItem.padding, DanmakuScreen.getDoubleScaledWidth() - com.garvobex.widget.danmu.DanmuItem.padding);
    }

    protected void updateEventText(DanmuItem danmu) {
        TextPaint textPaint = new TextPaint();
        String eventText = danmu.getDrawData().extraText;
        // Every item gets the colour and size setup, and an empty event text removes textItem.
        textPaint.setColor(danmu.getDrawData().getNameColor());
        textPaint.setTextSize(danmu.getDrawData().getCurrentSpeed());

        if (TextUtils.isEmpty(eventText)) {
            removeItem(textItem);
            return;
        }
        textItem.setTextPaint(textPaint);
        textItem.setText(eventText);
    }

    protected void updateNameItem(DanmuItem danmu) {
        TextPaint textPaint = new TextPaint();
        textPaint.setColor(danmu.getDrawData().textColor);
        textPaint.setTextSize(danmu.getDrawData().getCurrentSpeed());
        textPaint.setTypeface(Typeface.SANS_SERIF);

        // A border key that starts the display text becomes bold. Example: key "VIP" with text
        // "VIP hi" bolds the first three characters. Any other key, or no comment, leaves plain
        // text.
        if (null != danmu.comment && !TextUtils.isEmpty(danmu.comment.getEvent_bullet_border_key())) {
            String highlight = danmu.comment.getEvent_bullet_border_key();
            String text = danmu.getDrawData().getDisplayText();

            if (text.startsWith(highlight)) {
                nameItem.setText(buildBoldSpan(highlight, text));
            } else {
                nameItem.setText(danmu.getDrawData().getDisplayText());
            }
        } else {
            nameItem.setText(danmu.getDrawData().getDisplayText());
        }
        nameItem.setTextPaint(textPaint);
    }

    private CharSequence buildBoldSpan(String highlight, String text) {
        Spannable spannable = new SpannableString(text);
        StyleSpan styleSpan = new StyleSpan(Typeface.BOLD);
        // The bold span covers characters 0 to highlight.length(). The caller has already checked
        // that text starts with highlight, so the range always fits.
        spannable.setSpan(styleSpan, 0, highlight.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannable;
    }

    public BitmapItem getBorderItem() {
        return borderItem;
    }

    public void setBorderItem(BitmapItem borderItem) {
        this.borderItem = borderItem;
    }

    public BitmapItem getAvatarItem() {
        return avatarItem;
    }

    public void setAvatarItem(BitmapItem avatarItem) {
        this.avatarItem = avatarItem;
    }

    public TextItem getTextItem() {
        return textItem;
    }

    public void setTextItem(TextItem textItem) {
        this.textItem = textItem;
    }

    public TextItem getNameItem() {
        return nameItem;
    }

    public void setNameItem(TextItem nameItem) {
        this.nameItem = nameItem;
    }

    public ScaledBitmapItem getGiftItem() {
        return giftItem;
    }

    public void setGiftItem(ScaledBitmapItem giftItem) {
        this.giftItem = giftItem;
    }

    public BitmapItem getPointItem() {
        return pointItem;
    }

    public void setPointItem(BitmapItem pointItem) {
        this.pointItem = pointItem;
    }

    @Override
    protected void drawBackground(Canvas canvas, RectF rect) {
        ItemContext style = borderItem.getContext();
        style.getPadding().getLeft();
        // The left edge is moved right by the border item's offset and its style values, if present.
        float l = !getItems().contains(borderItem) ? rect.left : rect.left + borderItem.getWidth()
                + style.getPadding().getLeft()
                + style.getPadding().getRight();
        DanmakuItem topItem = null;
        // top starts at the row's bottom, so the first child above it becomes the candidate.
        float top = rect.bottom;

        // 找出除边框项和礼物项外位置最高的子项，背景按它的上下边界绘制
        for (int i = 0; i < getItems().size(); i++) {
            if (getItems().get(i) == borderItem) {
                continue;
            }
            DanmakuItem child = getItems().get(i);
            // ScaledBitmapItem children, the gift image, are skipped so their size does not set
            // the background band.
            if (child instanceof ScaledBitmapItem) {
                continue;
            }
            // The comparison is strict, so on a tie the earlier child is kept.
            if (top > child.getBounds().top) {
                top = child.getBounds().top;
                topItem = child;
            }
        }
        // If no child other than the border and the gift is found, no background is drawn.
        if (topItem == null) {
            return;
        }
        // The background runs from l to the row's right edge and matches only the highest child
        // vertically.
        rect = new RectF(l, topItem.getBounds().top, rect.right, topItem.getBounds().bottom);
        drawDanmakuBackground(item.getDrawData(), canvas, rect);
    }

    protected void drawDefaultBubble(Canvas canvas, RectF rect) {
        // Fills white inside a ring of borderColor, passing the stored string to parseColor as it
        // is.
        drawBubble(canvas, rect, Color.parseColor("#ffffff"), Color.parseColor(borderColor));
    }

    private void drawBubble(Canvas canvas, RectF rect, int main, int stroke) {
        backgroundPaint.reset();
        backgroundPaint.setAntiAlias(true);
        backgroundPaint.setColor(stroke);
        // The outer ring is drawn at alpha 225 out of 255.
        backgroundPaint.setAlpha(225);
        backgroundPaint.setStyle(Paint.Style.FILL);
        // A corner radius of half the height gives the shape fully rounded ends.
        canvas.drawRoundRect(rect, rect.height() / 2, rect.height() / 2, backgroundPaint);


        backgroundPaint.reset();
        backgroundPaint.setAntiAlias(true);
        backgroundPaint.setColor(main);
        backgroundPaint.setStyle(Paint.Style.FILL);
        // The fill is inset 4 px on each side, leaving a 4 px ring of the stroke colour. Example:
        // a 40 px tall rect gives a 32 px inner pill with radius 16.
        RectF rectInner = new RectF(rect.left + 4, rect.top + 4, rect.right - 4, rect.bottom - 4);
        canvas.drawRoundRect(rectInner, rectInner.height() / 2, rectInner.height() / 2, backgroundPaint);
    }

    protected void drawDanmakuBackground(com.garvobex.widget.danmu.DanmuItem item, Canvas canvas, RectF rect) {

        NinePatchDrawable danmakuDrawable = null;
        if (item.getEffectDrawable() != null) {
            danmakuDrawable = item.getEffectDrawable();
        } else {
            danmakuDrawable = null;
        }
        if (danmakuDrawable != null) {
            backgroundPaint.reset();
            int drawableHeight = danmakuDrawable.getBounds().height();
            float top = rect.top;
            float bottom = rect.bottom;
            // 让背景图与文字区域垂直居中对齐
            if (drawableHeight > rect.height()) {
                // Example: a drawable 60 tall over a rect 40 tall at top 100 gives top 100-(30-20)
                // = 90 and bottom 140+10 = 150. drawableHeight / 2 is integer division.
                top = rect.top - (drawableHeight / 2 - (rect.height() / 2));
                bottom = rect.bottom + (drawableHeight / 2 - (rect.height() / 2));
            } else if (rect.height() > drawableHeight) {
                top = rect.top + (rect.height() / 2 - (drawableHeight / 2));
                bottom = rect.bottom - ((rect.height() / 2 - (drawableHeight / 2)));
            }

            // The nine-patch extends 4 paddings left and 6 right, with padding a tenth of
            // screenHeight. Example: 600 gives 60, so it reaches 240 px left and 360 px right.
            int padding = AppConfig.screenHeight / 10;
            Rect rBackground = new Rect((int) rect.left - padding * 4, (int) (top), (int) rect.right + padding * 6, (int) (bottom));
            danmakuDrawable.setBounds(rBackground.left, rBackground.top, rBackground.right, rBackground.bottom);
            danmakuDrawable.getPadding(new Rect());
            danmakuDrawable.draw(canvas);
            // The effect is drawn over the nine-patch using the text band, not the widened bounds.
            DanmuManager.drawEffect(item, canvas, rect, backgroundPaint);
        } else {
            DanmuManager.drawGradientBackground(item, canvas, rect, backgroundPaint);
        }

        // The bubble is drawn over either background whenever the comment gave a border colour. A
        // transparent random colour is replaced by white for the fill, and a '#' is prefixed
        // before parsing.
        if (!TextUtils.isEmpty(borderColor)) {
            int color = item.getRandomColor() == Color.TRANSPARENT ? Color.parseColor("#ffffff") : item.getRandomColor();
            drawBubble(canvas, rect, color, Color.parseColor("#" + borderColor));
        }


    }

    /**
     * Set on every bind from the bound comment, and empty when there is no comment.
     */
    private String borderColor;
    /**
     * Shared paint, reset before each use in drawBubble and in the nine-patch path.
     */
    protected Paint backgroundPaint = new Paint();
    protected DanmuItem item;
}
