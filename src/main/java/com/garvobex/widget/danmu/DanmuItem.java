/*
 * Describes one scrolling danmu: its text, sizes, colors, optional effect and position, plus the
 * avatar and rendered bitmaps drawn for it. updatePositionX derives x from wall-clock time against
 * an end time set on its first call. The effect (MEffect) can change the move duration, the speed,
 * a hold in the middle, the colors and a nine-patch background. When the avatar arrives,
 * renderState becomes 1 and the item is pushed to the front of DanmuRenderer's queue; the renderer
 * then moves it to 2. Icon bitmaps and effect drawables are kept in static caches shared by all
 * items.
 */
package com.garvobex.widget.danmu;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.RectF;
import android.graphics.drawable.NinePatchDrawable;
import android.text.TextUtils;

import com.ixronix.android.app.AppConfig;
import com.ixronix.android.utils.FilePathManager;
import com.ixronix.android.utils.Logs;
import com.ixronix.echo.R;
import com.ixronix.echo.danmu.DanmakuScreen;
import com.ixronix.echo.data.model2.emoji.MEffect;
import com.garvobex.utils.NinePatchUtils;
import com.garvobex.utils.bitmaputils.ImageWorker;

import java.io.FileInputStream;
import java.io.IOException;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Data holder of a danmu item, which is both the data object and the rendering context.
 */
public class DanmuItem<T> implements ImageWorker.ImageLoadCallback {
    public static final String EMPTY_TEXT = "";
    public static final int defaultColor = Color.parseColor("#48a800");
    /**
     * These are fixed multiples of AppConfig.screenHeight, read once when the class loads.
     */
    public static float padding = (float) (AppConfig.screenHeight * 1.3);
    public static float spacing = AppConfig.screenHeight / 3;
    public static float largeSpacing = (float) (AppConfig.screenHeight * 2.5);
    public static final int defaultTextSize = AppConfig.getApplication().getResources()
            .getDimensionPixelOffset(R.dimen.textsize_mid);
    public static ArrayList<Bitmap> bitmapPool = new ArrayList<Bitmap>();
    static Bitmap vipBlackIcon;
    static Bitmap vipBlueIcon;
    static Bitmap vipGangqingIcon;
    static Bitmap vipGoldIcon;
    static Bitmap vipGold3Icon;
    static Bitmap vipRainbowIcon;
    static Bitmap vipSilverIcon;
    static Bitmap famousIcon;
    static Bitmap extraBitmap;
    static Map<String, SoftReference<NinePatchDrawable>> effectCache;
    public long pauseTime;
    /**
     * 0 at first, 1 once the avatar bitmap has arrived, 2 after the renderer has drawn an item
     * that was in state 1. DanmuRenderer.countRendered does not count items in state 1.
     */
    public int renderState = 0;
    public Bitmap avatarBitmap;
    public Bitmap renderedBitmap;
    private T payload;
    public float width;
    public float textWidth;
    public float height;
    public float positionX;
    public float positionY;
    public float extraWidth;
    public float extraHeight;
    public String text;
    public String[] textParts;
    public boolean hidden;
    public boolean highlighted;
    public int order = 0;
    public String extraText = "";
    /** The author's name, shown by the compact danmaku style. */
    public String nickname;
    public int textColor = Color.parseColor("#333333");
    public int nameColor = defaultColor;
    /**
     * Base move time in milliseconds; getMoveDuration never returns less than 2000.
     */
    public long duration = 1000;
    public String content = "";
    public int colorIndex;
    public Style bitmapHolder;
    public boolean finished;
    public boolean famous;
    public int vipIconRes;
    public MEffect effect;
    private boolean recycled;
    private int randomColor;

    public void setPayload(T payload) {
        this.payload = payload;
    }

    public T getPayload() {
        return payload;
    }

    public void recycle(boolean avatar) {
        // The avatar is recycled only on request, but the rendered bitmap is always recycled.
        if (avatar && avatarBitmap != null && !avatarBitmap.isRecycled()) {
            avatarBitmap.recycle();
        }
        recycled = true;
        if (renderedBitmap != null && !renderedBitmap.isRecycled()) {
            renderedBitmap.recycle();
        }
    }

    /**
     * Stays 0 until the first updatePositionX call, then holds the time at which positionX reaches
     * -width.
     */
    private long moveEndTime;
    private long stayStartTime;
    private boolean paused;

    /**
     * @return the current x position of the danmu (pixels).
     */
    public float updatePositionX() {
        // pause is the time since pauseTime was set, or 0 when no pause was recorded.
        long pause = 0;
        long now = System.currentTimeMillis();
        if (0 == pauseTime) {
            pause = 0;
        } else {
            pause = now - pauseTime;
        }

        if (pauseTime > 0) {
            Logs.d("danmu pauseTime = " + pauseTime + " -----" + (DanmuManager.mPauseTime - pauseTime) + " pause="
                    + pause);
        }
        // Resetting pauseTime means each recorded pause is added only once.
        pauseTime = 0;

        // On the first call the item starts at x = textWidth and is scheduled to reach -width
        // after getMoveDuration.
        if (0 == moveEndTime) {
            positionX = getTextWidth();
            long duration = getMoveDuration();
            moveEndTime = now + duration;
        }

        // The pause shifts the whole trajectory later. It does not shift delayEndTime or
        // stayStartTime.
        moveEndTime += pause;
        if (getDelayMillis() > 0) {
            // Delayed items first take a fixed 2000 ms slide-in phase.
            if (delayEndTime == 0) {
                delayEndTime = now + 2000;
            }

            // In this phase x goes from textWidth to (textWidth - width) / 2, which centres the
            // item. With textWidth 1000 and width 200: at 2000 ms left, x = 0.5 × 1200 - 200 + 600
            // = 1000; at 0 ms left, x = 400.
            if (delayEndTime - now > 0) {
                positionX = ((delayEndTime - now) * 1.0f / 4000) * (getTextWidth() + width) - width
                        + (textWidth + width) / 2f;
            } else if (0 == stayStartTime) {
                stayStartTime = now;
            }

            if (stayStartTime != 0) {
                if (now - stayStartTime < getDelayMillis()) {
                    // During the hold, positionX is not updated, so the item stays centred.
                    // moveEndTime keeps being pushed out by the time needed to go from the centre
                    // to -width. With textWidth 1000, width 200 and a 4000 ms move time: (400 +
                    // 200) × 4000 / 1200 = 2000 ms.
                    long leaveTime = (long) ((Math.max(getTextWidth() / 2 - width / 2, 0) + width)
                            * getMoveDuration()
                            / (getTextWidth() + width));
                    moveEndTime = leaveTime + now;
                } else {
                    // After the hold, motion continues from the centre using the moveEndTime set
                    // during the hold.
                    positionX = ((moveEndTime - System.currentTimeMillis()) * 1.0f / getMoveDuration())
                            * (getTextWidth() + width) - width;
                    Logs.d("delay====x:" + positionX);
                }
            }

        } else {
            // This is a linear move from textWidth to -width. For example, with 1000 ms left of
            // 4000, textWidth 1000 and width 200, x = 0.25 × 1200 - 200 = 100.
            positionX = ((moveEndTime - System.currentTimeMillis()) * 1.0f / getMoveDuration()) * (getTextWidth() + width)
                    - width;
        }

        return positionX;
    }

    private long delayEndTime;

    private float getTextWidth() {
        return textWidth;
    }

    public String getContent() {
        return "" + content;
    }

    public Bitmap getFamousIcon() {
        // Returns null when the item is not famous; otherwise returns the shared icon, decoded on
        // first use.
        if (famous) {
            if (famousIcon == null) {
                famousIcon = BitmapFactory.decodeResource(AppConfig.getApplication().getResources(),
                        R.drawable.famous_person_icon);
            }
            return famousIcon;
        } else {
            return null;
        }
    }

    public Bitmap getVipIcon() {
        // Each known VIP resource has its own static bitmap, decoded the first time it is needed.
        // Any other value of vipIconRes, including 0, gives null.
        if (vipIconRes == R.drawable.cricle_vip_black) {
            if (vipBlackIcon == null) {
                vipBlackIcon = BitmapFactory.decodeResource(AppConfig.getApplication().getResources(), vipIconRes);
            }

            return vipBlackIcon;
        } else if (vipIconRes == R.drawable.cricle_vip_bule) {
            if (vipBlueIcon == null) {
                vipBlueIcon = BitmapFactory.decodeResource(AppConfig.getApplication().getResources(), vipIconRes);
            }

            return vipBlueIcon;
        } else if (vipIconRes == R.drawable.cricle_vip_gangqing) {
            if (vipGangqingIcon == null) {
                vipGangqingIcon = BitmapFactory.decodeResource(AppConfig.getApplication().getResources(), vipIconRes);
            }

            return vipGangqingIcon;
        } else if (vipIconRes == R.drawable.cricle_vip_gold) {
            if (vipGoldIcon == null) {
                vipGoldIcon = BitmapFactory.decodeResource(AppConfig.getApplication().getResources(), vipIconRes);
            }

            return vipGoldIcon;
        } else if (vipIconRes == R.drawable.cricle_vip_gold3) {
            if (vipGold3Icon == null) {
                vipGold3Icon = BitmapFactory.decodeResource(AppConfig.getApplication().getResources(), vipIconRes);
            }

            return vipGold3Icon;
        } else if (vipIconRes == R.drawable.cricle_vip_rainbow) {
            if (vipRainbowIcon == null) {
                vipRainbowIcon = BitmapFactory.decodeResource(AppConfig.getApplication().getResources(), vipIconRes);
            }

            return vipRainbowIcon;
        } else if (vipIconRes == R.drawable.cricle_vip_silver) {
            if (vipSilverIcon == null) {
                vipSilverIcon = BitmapFactory.decodeResource(AppConfig.getApplication().getResources(), vipIconRes);
            }

            return vipSilverIcon;
        }

        return null;
    }

    @Override
    public void onBitmapReady(ImageWorker.ImageLoadCallback who, Bitmap bitmap) {
        // Putting the item at the head of the queue makes the renderer redraw it, now with its
        // avatar, before other pending items.
        avatarBitmap = bitmap;
        renderState = 1;
        DanmuRenderer.getInstance().enqueueFirst(this);
    }

    @Override
    public Bitmap getFallbackBitmap() {
        return avatarBitmap;
    }

    public float getMaxWidth() {
        // There are three cases: both icons, neither icon (0), or exactly one icon.
        if (getFamousIcon() != null && getVipIcon() != null) {
            return (DanmakuScreen.getDoubleScaledWidth() - padding * 2) * 2 + AppConfig.screenHeight / 2;
        } else if (getFamousIcon() == null && getVipIcon() == null) {
            return 0;
        } else {
            return DanmakuScreen.getDoubleScaledWidth() - padding * 2;
        }
    }

    public float getBodyHeight() {
        // Uses the same three icon cases as getMaxWidth; with no icons it returns 0.
        if (getFamousIcon() != null && getVipIcon() != null) {
            return (height - padding * 2) * 2 + AppConfig.screenHeight * 2;
        } else if (getFamousIcon() == null && getVipIcon() == null) {
            return 0;
        } else {
            return height - padding * 2 + AppConfig.screenHeight;
        }
    }

    /**
     * Square icon area at the left side of the given text rectangle.
     */
    public RectF getPlainRect(RectF textRect) {
        // The result is a square of side textRect.height() - 2 × spacing, inset 1.5 spacing from
        // the left and 1 spacing from the top. With height 60 and spacing 10 it is a 40 by 40
        // square starting at left + 15, top + 10.
        float padding = spacing;
        float left = textRect.left + spacing + spacing / 2;
        float top = textRect.top + spacing;
        float right = left + textRect.height();
        float bottom = top + textRect.height() - padding * 2;
        RectF rect = new RectF(left, top, right - spacing * 2, bottom);
        return rect;
    }

    /**
     * Icon area like {@link #getPlainRect(RectF)}, moved right when a famous icon is shown first.
     */
    public RectF getRectWithIcon(RectF textRect) {
        float padding = spacing;
        float offset = 3 * spacing / 2;
        float left = textRect.left + offset;
        if (getFamousIcon() != null) {
            // When a famous icon is shown, left ends up at textRect.left + textRect.height(), just
            // past a square the height of the text rectangle.
            left += textRect.height() - offset;
        }

        float top = textRect.top + spacing;
        float right = left + textRect.height();
        float bottom = top + textRect.height() - padding * 2;
        RectF rect = new RectF(left, top, right - spacing * 2, bottom);
        return rect;
    }

    /**
     * Starts at the default text size in pixels; setBaseSpeed can replace it.
     */
    private float baseSpeed = defaultTextSize;

    public void setBaseSpeed(float baseSpeed) {
        this.baseSpeed = baseSpeed;
    }

    public float getCurrentSpeed() {
        // When the effect has a nonzero size the result is baseSpeed × (1 + size); for example,
        // base 40 with size 1 gives 80.
        return baseSpeed + getSpeedOffset();
    }

    public long getMoveDuration() {
        // An effect shortens the duration by speed × duration. The result is floored at 2000, so
        // the default duration of 1000 still moves in 2000 ms.
        return Math.max(2000L,
                effect != null ? (long) (duration - effect.getSpeed() * duration) : duration);
    }

    public NinePatchDrawable getEffectDrawable() {
        // Returns null when there is no effect or the image name is empty.
        if (effect == null) {
            return null;
        }

        if (effectCache == null) {
            effectCache = new HashMap<String, SoftReference<NinePatchDrawable>>();
        }
        String name = effect.getImg();

        if (TextUtils.isEmpty(name)) {
            return null;
        }

        // The drawables are held through soft references, so a cleared entry is decoded again from
        // the effect image file.
        if (effectCache.get(name) == null || effectCache.get(name).get() == null) {
            FileInputStream is = null;
            try {
                is = new FileInputStream(FilePathManager.getEffectImage(name));
                Bitmap bitmap = BitmapFactory.decodeStream(is);
                NinePatchDrawable drawable = NinePatchUtils
                        .createNinePatch(AppConfig.getApplication().getResources(), bitmap);
                SoftReference<NinePatchDrawable> reference = new SoftReference<NinePatchDrawable>(drawable);
                // Bounds default to the decoded bitmap's size; callers can reset them.
                drawable.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
                effectCache.put(name, reference);
                return drawable;
            } catch (Exception e) {
                com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
            } finally {
                if (is != null)
                    try {
                        is.close();
                    } catch (IOException e) {
                        com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
                    }
            }
        } else {
            return effectCache.get(name).get();
        }

        return null;
    }

    public int getDelayMillis() {
        if (effect == null) {
            return 0;
        } else {
            // The effect gives the delay in seconds; this converts it to milliseconds.
            return effect.getDelay() * 1000;
        }
    }

    public float getSpeedOffset() {
        if (effect == null || effect.getSize() == 0) {
            return 0;
        } else {
            return baseSpeed * effect.getSize();
        }
    }

    public ArrayList<String> getColors() {
        if (effect == null) {
            return null;
        } else {
            return effect.getColor();
        }
    }

    @Override
    public String toString() {
        return "x = " + positionX + " y = " + positionY + " width = " + width + " height = " + height;
    }

    public boolean isOffScreen() {
        // The item's bitmap is width + height wide, so it is fully off screen once x is below
        // -(width + height); for width 300 and height 60 that is x < -360.
        return positionX < -width - height;
    }

    public void randomizeColor() {
        // Only runs when the effect supplies colors. It then sets the text to white and the name
        // to gray, and randomColor keeps its previous value (0 by default) otherwise.
        if (getColors() != null && !getColors().isEmpty()) {
            textColor = Color.WHITE;
            nameColor = Color.parseColor("#4A4A4A");
            int index = (int) (Math.random() * getColors().size());
            // Caps the index at the last entry.
            if (index >= getColors().size()) {
                index = getColors().size() - 1;
            }
            this.randomColor = Color.parseColor(getColors().get(index));
        }
    }

    public int getRandomColor() {
        return this.randomColor;
    }

    public static void prepare() {
    }

    public boolean isOutside() {
        return false;
    }

    public String getDisplayText() {
        if (text == null) {
            return EMPTY_TEXT;
        } else {
            // Returns the part of the text before the first separator, or the whole text when
            // there is no separator.
            return text.split("@!echo!@")[0];
        }
    }

    public enum Style {
        normal, vip
    }

    public int getTextColor() {
        try {
            // Uses the first effect text color. A null effect, empty list or unparsable color all
            // fall back to the textColor field.
            return Color.parseColor(effect.getText_color().get(0));
        } catch (Exception e) {
            return textColor;
        }
    }

    public int getNameColor() {
        try {
            // Uses the same fallback as getTextColor, this time to the nameColor field.
            return Color.parseColor(effect.getName_color().get(0));
        } catch (Exception e) {
            return nameColor;
        }
    }

    /**
     * Icon width depending on which of the famous and vip icons are shown.
     */
    public float getIconWidth() {
        // Returns a multiple of screenHeight chosen by the same three icon cases as getMaxWidth.
        if (getFamousIcon() != null && getVipIcon() != null) {
            return AppConfig.screenHeight * 2.2f;
        } else if (getFamousIcon() == null && getVipIcon() == null) {
            return AppConfig.screenHeight * 5 / 3;
        }
        return AppConfig.screenHeight * 7 / 3;
    }


    public String getNickname() {
        return nickname;
    }

    public boolean isPaused() {
        return paused;
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
    }
}
