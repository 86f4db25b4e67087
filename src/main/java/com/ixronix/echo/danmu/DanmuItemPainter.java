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

import master.flame.danmaku.render.p;
import master.flame.danmaku.render.q;

/**
 * Builds a danmu from child painters. borderItem is added first, and a(Canvas, RectF) treats child
 * 0 as the item that gives the left offset.
 */
public class DanmuItemPainter extends master.flame.danmaku.c.m<DanmuItem> {
    protected static int basePadding = ViewUtils.dp2Px(5f);
    protected static int baseGap = ViewUtils.dp2Px(10f);
    protected master.flame.danmaku.c.k borderItem;
    protected master.flame.danmaku.c.k avatarItem;
    protected q textItem;
    protected q nameItem;
    protected master.flame.danmaku.c.k pointItem;
    protected master.flame.danmaku.c.o giftItem;
    protected master.flame.danmaku.c.m tipItem;

    public DanmuItemPainter() {
        super();
        k(0);
        a(basePadding / 2, basePadding / 2, basePadding / 2, basePadding);

        borderItem = master.flame.danmaku.c.b_2.a().a(4).b(basePadding / 2, basePadding / 4, baseGap, basePadding / 4).a(master.flame.danmaku.c.n.class);
        // Integer division makes this gap about a pixel. Example: 30 / 15 / 2 = 1 at 3x density.
        pointItem = master.flame.danmaku.c.b_2.a().a(4).b(basePadding / 2, 0, baseGap / basePadding / 2, 0).a(0, basePadding / 2, 0, basePadding / 2).a(master.flame.danmaku.c.k.class);
        avatarItem = master.flame.danmaku.c.b_2.a().a(4).b(basePadding / 2, 0, basePadding / 2, 0).a(0, basePadding / 2, 0, basePadding / 2).a(master.flame.danmaku.c.k.class);
        textItem = master.flame.danmaku.c.b_2.a().a(4).b(basePadding, 0, basePadding / 2, 0).a(0, basePadding, 0, basePadding).a(q.class);
        nameItem = master.flame.danmaku.c.b_2.a().a(4).b(basePadding / 2, 0, basePadding, 0).a(0, basePadding, basePadding, basePadding).a(p.class);
        giftItem = master.flame.danmaku.c.b_2.a().a(4).b(basePadding, 0, basePadding, 0).a(0, 0, 0, basePadding / 2).a(master.flame.danmaku.c.o.class);
        tipItem = master.flame.danmaku.c.b_2.a().a(4).b(basePadding / 2, 0, basePadding, 0).a(0, 0, 0, 0).a(LikeDanmaku.class);


        a((master.flame.danmaku.c.a_2) borderItem);
        a((master.flame.danmaku.c.a_2) pointItem);
        a((master.flame.danmaku.c.a_2) avatarItem);
        a((master.flame.danmaku.c.a_2) textItem);
        a((master.flame.danmaku.c.a_2) nameItem);
        a((master.flame.danmaku.c.a_2) giftItem);
        a(tipItem);
    }

    @Override
    public void a(DanmuItem item) {
        super.a(item);
        this.item = item;

        // The border image appears only while the item is paused. Otherwise borderItem is removed.
        if (this.item.getDrawData().isPaused()) {
            borderItem.a(this.item.text);
            borderItem.c(DanmakuScreen.getDoubleScaledWidth(), DanmakuScreen.getDoubleScaledWidth());
            DanmakuImageLoader.loadBitmap(borderItem, borderItem.c(), true);
        } else {
            b((master.flame.danmaku.c.a_2) borderItem);
        }

        updateAvatarItem(item);
        updateTextItem(item);
        updateEventText(item);
        updateNameItem(item);
        updateGiftItem(item);
        updateTipItem(item);

        if (q().j() instanceof master.flame.danmaku.c.a_2.b_2) {
            a((master.flame.danmaku.c.a_2.b_2) q().j());
        }

        // An empty borderColor means no bubble is drawn in drawDanmakuBackground.
        if (null != item.comment) {
            borderColor = item.comment.getEvent_bullet_border_color();
        } else {
            borderColor = "";
        }


    }

    protected void updateTipItem(DanmuItem danmu) {
        if (danmu.isPinned) {
            tipItem.a(danmu);
        } else {
            b(tipItem);
        }
    }

    private void updateGiftItem(DanmuItem danmu) {
        if (danmu.isHighlighted() && danmu.gift != null) {
            Paint paint = new Paint();
            giftItem.a(paint);
            giftItem.a(danmu.gift.getIcon());
            DanmakuImageLoader.loadBitmap(giftItem, danmu.gift.getPic(), true);
            giftItem.c(DanmakuScreen.getDoubleScaledWidth() * danmu.gift.getGiftScale(), 0.0F);
            giftItem.a(2.2f);
        } else {
            b((master.flame.danmaku.c.a_2) giftItem);
        }
    }

    /**
     * Shows pointItem with the famous icon, or removes it when there is none.
     */
    protected void updateAvatarItem(DanmuItem danmu) {
        if (danmu.getDrawData().getFamousIcon() == null) {
            b((master.flame.danmaku.c.a_2) pointItem);
            return;
        }

        Paint paint = new Paint();
        paint.setAntiAlias(true);
        pointItem.a(paint);
        pointItem.a(danmu.getDrawData().getFamousIcon());
        pointItem.c(DanmakuScreen.getDoubleScaledWidth() - com.garvobex.widget.danmu.DanmuItem.padding, DanmakuScreen.getDoubleScaledWidth() - com.garvobex.widget.danmu.DanmuItem.padding);
    }

    /**
     * Shows avatarItem with the VIP icon, or removes it when there is none.
     */
    protected void updateTextItem(DanmuItem danmu) {
        if (danmu.getDrawData().getVipIcon() == null) {
            b((master.flame.danmaku.c.a_2) avatarItem);
            return;
        }

        Paint paint = new Paint();
        paint.setAntiAlias(true);
        avatarItem.a(paint);
        avatarItem.a(danmu.getDrawData().getVipIcon());
        avatarItem.c(DanmakuScreen.getDoubleScaledWidth() - com.garvobex.widget.danmu.DanmuItem.padding, DanmakuScreen.getDoubleScaledWidth() - com.garvobex.widget.danmu.DanmuItem.padding);
    }

    protected void updateEventText(DanmuItem danmu) {
        TextPaint textPaint = new TextPaint();
        String eventText = danmu.getDrawData().extraText;
        // Items with a gift skip both the colour and size setup and the empty check, so the event
        // text is set even when empty.
        if (!danmu.hasGift) {
            textPaint.setColor(danmu.getDrawData().getNameColor());
            textPaint.setTextSize(danmu.getDrawData().getCurrentSpeed());

            if (TextUtils.isEmpty(eventText)) {
                b((master.flame.danmaku.c.a_2) textItem);
                return;
            }
        }
        textItem.a(textPaint);
        textItem.a(eventText);
    }

    protected void updateNameItem(DanmuItem danmu) {
        TextPaint textPaint = new TextPaint();
        textPaint.setColor(danmu.getDrawData().textColor);
        textPaint.setTextSize(danmu.getDrawData().getCurrentSpeed());
        textPaint.setTypeface(Typeface.SANS_SERIF);

        if (null != danmu.comment && !TextUtils.isEmpty(danmu.comment.getEvent_bullet_border_key())) {
            String highlight = danmu.comment.getEvent_bullet_border_key();
            String text = danmu.getDrawData().getDisplayText();

            // Only a leading match is made bold. Otherwise the plain display text is used.
            if (text.startsWith(highlight)) {
                nameItem.a(buildBoldSpan(highlight, text));
            } else {
                nameItem.a(danmu.getDrawData().getDisplayText());
            }
        } else {
            nameItem.a(danmu.getDrawData().getDisplayText());
        }
        nameItem.a(textPaint);
    }

    private CharSequence buildBoldSpan(String highlight, String text) {
        Spannable spannable = new SpannableString(text);
        StyleSpan styleSpan = new StyleSpan(Typeface.BOLD);
        // The bold span covers exactly the length of highlight from index 0, which startsWith has
        // already matched.
        spannable.setSpan(styleSpan, 0, highlight.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannable;
    }

    public master.flame.danmaku.c.k getBorderItem() {
        return borderItem;
    }

    public void setBorderItem(master.flame.danmaku.c.k borderItem) {
        this.borderItem = borderItem;
    }

    public master.flame.danmaku.c.k getAvatarItem() {
        return avatarItem;
    }

    public void setAvatarItem(master.flame.danmaku.c.k avatarItem) {
        this.avatarItem = avatarItem;
    }

    public q getTextItem() {
        return textItem;
    }

    public void setTextItem(q textItem) {
        this.textItem = textItem;
    }

    public q getNameItem() {
        return nameItem;
    }

    public void setNameItem(q nameItem) {
        this.nameItem = nameItem;
    }

    public master.flame.danmaku.c.o getGiftItem() {
        return giftItem;
    }

    public void setGiftItem(master.flame.danmaku.c.o giftItem) {
        this.giftItem = giftItem;
    }

    public master.flame.danmaku.c.k getPointItem() {
        return pointItem;
    }

    public void setPointItem(master.flame.danmaku.c.k pointItem) {
        this.pointItem = pointItem;
    }

    @Override
    protected void a(Canvas canvas, RectF rect) {
        master.flame.danmaku.c.a_2 first = (master.flame.danmaku.c.a_2) j().get(0);
        master.flame.danmaku.c.h_2 style = (master.flame.danmaku.c.h_2) first.a_();
        style.c().a();
        // The left edge is moved right by the first child's offset and its style values.
        float l = rect.left + first.k()
                + style.c().a()
                + style.c().c();
        master.flame.danmaku.c.a_2 topItem = null;
        float top = rect.bottom;

        // 找出除第一项和礼物项外位置最高的子项，背景按它的上下边界绘制
        for (int i = 0; i < j().size(); i++) {
            if (i == 0) {
                continue;
            }
            master.flame.danmaku.c.a_2 d = (master.flame.danmaku.c.a_2) j().get(i);
            if (d instanceof master.flame.danmaku.c.o) {
                continue;
            }
            if (top > d.m().top) {
                top = d.m().top;
                topItem = d;
            }
        }
        // If no child other than the first and the gift is found, no background is drawn.
        if (topItem == null) {
            return;
        }
        rect = new RectF(l, topItem.m().top, rect.right, topItem.m().bottom);
        drawDanmakuBackground(item.getDrawData(), canvas, rect);
    }

    protected void drawDefaultBubble(Canvas canvas, RectF rect) {
        drawBubble(canvas, rect, Color.parseColor("#ffffff"), Color.parseColor(borderColor));
    }

    /**
     * Draws a pill: an outer fill in the stroke colour, then the main colour inset by 4 px, which
     * leaves a 4 px rim.
     */
    private void drawBubble(Canvas canvas, RectF rect, int main, int stroke) {
        paint2.reset();
        paint2.setAntiAlias(true);
        paint2.setColor(stroke);
        // Comes after setColor, so it overrides the alpha of stroke.
        paint2.setAlpha(225);
        paint2.setStyle(Paint.Style.FILL);
        canvas.drawRoundRect(rect, rect.height() / 2, rect.height() / 2, paint2);


        paint2.reset();
        paint2.setAntiAlias(true);
        paint2.setColor(main);
        paint2.setStyle(Paint.Style.FILL);
        RectF rectInner = new RectF(rect.left + 4, rect.top + 4, rect.right - 4, rect.bottom - 4);
        canvas.drawRoundRect(rectInner, rectInner.height() / 2, rectInner.height() / 2, paint2);
    }

    protected void drawDanmakuBackground(com.garvobex.widget.danmu.DanmuItem item, Canvas canvas, RectF rect) {

        NinePatchDrawable danmakuDrawable = null;
        if (item.getEffectDrawable() != null) {
            danmakuDrawable = item.getEffectDrawable();
        } else {
            danmakuDrawable = null;
        }
        if (danmakuDrawable != null) {
            paint2.reset();
            int drawbleHeight = danmakuDrawable.getBounds().height();
            float top = rect.top;
            float bottom = rect.bottom;
            // 让背景图与文字区域垂直居中对齐
            if (drawbleHeight > rect.height()) {
                // Example: a 60 px drawable on a 40 px rect moves the top up 10 and the bottom
                // down 10.
                top = rect.top - (drawbleHeight / 2 - (rect.height() / 2));
                bottom = rect.bottom + (drawbleHeight / 2 - (rect.height() / 2));
            } else if (rect.height() > drawbleHeight) {
                top = rect.top + (rect.height() / 2 - (drawbleHeight / 2));
                bottom = rect.bottom - ((rect.height() / 2 - (drawbleHeight / 2)));
            }

            // Widens the background by 4 of these units on the left and 6 on the right. Example:
            // screenHeight 1920 gives 192, so 768 px left and 1152 px right.
            int padding = AppConfig.screenHeight / 10;
            Rect rBackground = new Rect((int) rect.left - padding * 4, (int) (top), (int) rect.right + padding * 6, (int) (bottom));
            danmakuDrawable.setBounds(rBackground.left, rBackground.top, rBackground.right, rBackground.bottom);
            danmakuDrawable.getPadding(new Rect());
            danmakuDrawable.draw(canvas);
            DanmuManager.drawEffect(item, canvas, rect, paint2);
        } else {
            DanmuManager.drawGradientBackground(item, canvas, rect, paint2);
        }

        // borderColor is used as hex digits without '#'. Color.parseColor throws
        // IllegalArgumentException on a value it cannot parse.
        if (!TextUtils.isEmpty(borderColor)) {
            // A transparent random colour falls back to white.
            int color = item.getRandomColor() == Color.TRANSPARENT ? Color.parseColor("#ffffff") : item.getRandomColor();
            drawBubble(canvas, rect, color, Color.parseColor("#" + borderColor));
        }


    }

    private String borderColor;
    protected Paint paint2 = new Paint();
    protected DanmuItem item;
}
