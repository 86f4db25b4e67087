package com.garvobex.widget.danmu;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;

import com.ixronix.echo.data.model2.emoji.MEffect;

import java.util.List;

/**
 * What a danmaku shows and how: its text, author, colours, duration and bought effect. measure()
 * applies the effect and computes the size the danmaku takes on screen, after which the getters
 * give the values to render it with.
 */
public class Danmaku<T> {

    /** Gap between the avatar, the name and the text, as a fraction of the text size. */
    private static final float GAP_RATIO = 0.5f;

    public String text;
    public String userName;
    public String avatarUrl;
    public Bitmap avatar;
    /** No avatar is drawn (and no room is kept for one). */
    public boolean noAvatar = true;
    public boolean famous;
    /** Drawable id of the author's VIP badge, 0 for none. */
    public int vipIcon;
    public int textColor = Color.WHITE;
    public int borderColor;
    public MEffect effect;
    /** How long the danmaku stays on screen, in ms. */
    public long duration;
    /** Horizontal start position and on-screen width, in pixels. */
    public float left;
    public float width;

    private float textSize;
    private float textWidth;
    private boolean measured;

    public void setTextSize(float textSize) {
        this.textSize = textSize;
        measured = false;
    }

    /** The text size, enlarged by the effect once measured. */
    public float getTextSize() {
        return textSize;
    }

    /**
     * Applies the effect (size, colour) and computes the width: avatar, name and text in a row,
     * each followed by a gap.
     */
    public void measure() {
        if (!measured && effect != null && effect.getSize() > 0) {
            textSize = textSize * (1 + effect.getSize());
        }
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(textSize);
        textWidth = text == null ? 0 : paint.measureText(text);
        float gap = textSize * GAP_RATIO;
        float w = textWidth;
        if (!TextUtils.isEmpty(userName)) {
            w += paint.measureText(userName) + gap;
        }
        if (!noAvatar) {
            // The avatar is a circle as high as a line of text.
            w += paint.getFontSpacing() + gap;
        }
        width = w;
        measured = true;
    }

    /** Time on screen in ms; an effect with a speed above 1 shortens it. */
    public long getDuration() {
        if (effect != null && effect.getSpeed() > 0) {
            return (long) (duration / effect.getSpeed());
        }
        return duration;
    }

    /** Extra ms an effect keeps the danmaku on screen. */
    public long getExtraTime() {
        return effect == null ? 0 : Math.max(0, effect.getDelay());
    }

    /** The effect's text colour when it has one, else textColor. */
    public int getTextColor() {
        if (effect != null) {
            List<String> colors = effect.getText_color();
            if (colors != null && !colors.isEmpty()) {
                try {
                    return Color.parseColor(colors.get(0));
                } catch (IllegalArgumentException ignored) {
                }
            }
        }
        return textColor;
    }

    /** A shadow that contrasts with the text colour: black under light text, white under dark. */
    public int getShadowColor() {
        int color = getTextColor();
        int luminance = (Color.red(color) * 299 + Color.green(color) * 587 + Color.blue(color) * 114) / 1000;
        return luminance > 128 ? Color.BLACK : Color.WHITE;
    }
}
