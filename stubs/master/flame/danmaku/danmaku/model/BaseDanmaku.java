// Stand-in for DanmakuFlameMaster (master.flame.danmaku.danmaku.model.BaseDanmaku), which no
// registry serves, in the app's build of it: besides the text, colours, time and duration of a
// danmaku it carries the author (name, avatar), the bought effect and the item group that paints
// the danmaku.
package master.flame.danmaku.danmaku.model;

import android.graphics.Bitmap;

import com.garvobex.utils.image.BitmapLoader;
import com.garvobex.widget.danmu.Danmaku;

import master.flame.danmaku.render.DanmakuItem;
import master.flame.danmaku.render.DanmakuItemGroup;
import master.flame.danmaku.render.anim.DanmakuAnimation;

public abstract class BaseDanmaku implements BitmapLoader.Callback {

    public static final int TYPE_SCROLL_RL = 1;
    public static final int TYPE_SCROLL_LR = 6;
    public static final int TYPE_FIX_TOP = 5;
    public static final int TYPE_FIX_BOTTOM = 4;
    public static final int TYPE_SPECIAL = 7;

    /** Time the danmaku appears, in ms of the view's clock. */
    public long time;
    public CharSequence text;
    public int textColor;
    public int textShadowColor;
    /** Text size in pixels; below 0 means the displayer's default. */
    public float textSize = -1;
    /** Inner space around the text, in pixels. */
    public int padding;
    /** Above 0 the danmaku is never dropped by filters. */
    public byte priority;
    public boolean isLive;
    public float paintWidth = -1;
    public float paintHeight = -1;
    public Duration duration;
    public IDrawingCache<?> cache;
    public Object obj;
    public Object tag;
    protected DanmakuTimer mTimer;

    // Author and look, set by the app when it builds a bullet.
    public String userName;
    public String avatarUrl;
    public Bitmap avatar;
    /** No avatar is drawn and no room is kept for it. */
    public boolean noAvatar;
    /** Whether this danmaku may be drawn over others when no line is free. */
    public boolean allowOverlap;
    public int marginLeft;
    public int marginTop;
    /** Widest the danmaku may be drawn, in pixels; 0 for no limit. */
    public int maxWidth;
    /** Extra ms a bought effect keeps the danmaku on screen. */
    public long extraTime;
    public int iconType;

    private Danmaku<?> danmaku;
    protected DanmakuItemGroup itemGroup;
    protected DanmakuAnimation animation;
    private boolean shown;

    public BaseDanmaku() {
    }

    public void setTime(long time) {
        this.time = time;
    }

    public long getTime() {
        return time;
    }

    public long getActualTime() {
        return time;
    }

    /** The duration in ms, 0 when none is set. */
    public long getDuration() {
        return duration == null ? 0 : duration.value;
    }

    public void setTimer(DanmakuTimer timer) {
        mTimer = timer;
    }

    public boolean isMeasured() {
        return paintWidth > -1 && paintHeight > -1;
    }

    /** Has the danmaku's time window been passed? */
    public boolean isTimeOut() {
        return mTimer == null || isTimeOut(mTimer.currMillisecond);
    }

    public boolean isTimeOut(long ctime) {
        return ctime - getActualTime() >= getDuration();
    }

    /** Is the clock outside the danmaku's time window (before it or after it)? */
    public boolean isOutside() {
        return mTimer == null || isOutside(mTimer.currMillisecond);
    }

    public boolean isOutside(long ctime) {
        long dtime = ctime - getActualTime();
        return dtime <= 0 || dtime >= getDuration();
    }

    public boolean isShown() {
        return shown;
    }

    public void setShown(boolean shown) {
        this.shown = shown;
    }

    public void measure(IDisplayer displayer, boolean fromWorkerThread) {
        displayer.measure(this, fromWorkerThread);
    }

    public void measure(IDisplayer displayer) {
        measure(displayer, false);
    }

    public boolean hasDrawingCache() {
        return cache != null && cache.get() != null;
    }

    /** Places the danmaku for the current time; y is the line chosen for it. */
    public abstract void layout(IDisplayer displayer, float x, float y);

    /** Left, top, right and bottom at the given time. */
    public abstract float[] getRectAtTime(IDisplayer displayer, long currTime);

    public abstract float getLeft();

    public abstract float getTop();

    public abstract float getRight();

    public abstract float getBottom();

    public abstract int getType();

    /** Whether taps on this danmaku are reported to the view's click listener. */
    public boolean isClickable() {
        return false;
    }

    /** The item group that paints this danmaku, or null to draw its text. */
    public DanmakuItemGroup getItemGroup() {
        return itemGroup;
    }

    public void setItemGroup(DanmakuItemGroup itemGroup) {
        this.itemGroup = itemGroup;
    }

    /** The item a tap on this danmaku goes to: its item group. */
    public DanmakuItem getTarget() {
        return itemGroup;
    }

    public DanmakuAnimation getAnimation() {
        return animation;
    }

    public void setAnimation(DanmakuAnimation animation) {
        this.animation = animation;
    }

    /** What the danmaku shows (author, effect), as measured by the app. */
    public Danmaku<?> getDanmaku() {
        return danmaku;
    }

    public void setDanmaku(Danmaku<?> danmaku) {
        this.danmaku = danmaku;
    }

    /** The avatar asked for with avatarUrl has arrived: it is shown from the next drawing on. */
    @Override
    public void onBitmapLoaded(BitmapLoader.Callback source, Bitmap bitmap) {
        if (bitmap != null) {
            avatar = bitmap;
            cache = null;
        }
    }

    /** A danmaku that has left the screen no longer needs its avatar. */
    @Override
    public boolean isCanceled() {
        return mTimer != null && isTimeOut();
    }
}
