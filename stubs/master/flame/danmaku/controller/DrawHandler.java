// Stand-in for DanmakuFlameMaster (master.flame.danmaku.controller.DrawHandler), which no registry
// serves. Runs the clock of a danmaku view and draws, for each frame, the danmakus whose time
// window holds the clock: it measures them, picks a free line for each new one and moves the
// scrolling ones with the clock. The views call draw(Canvas) per frame and findDanmakusAt for taps.
package master.flame.danmaku.controller;

import android.graphics.Canvas;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.ixronix.android.utils.APPConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.DanmakuTimer;
import master.flame.danmaku.danmaku.model.IDanmakus;
import master.flame.danmaku.danmaku.model.IDisplayer;
import master.flame.danmaku.danmaku.model.android.AndroidDisplayer;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.model.android.Danmakus;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;
import master.flame.danmaku.danmaku.util.DanmakuUtils;

public class DrawHandler {

    public interface Callback {

        /** The view is prepared; the app usually calls start() here. */
        void prepared();

        /** Called on every frame with the view's clock. */
        void updateTimer(DanmakuTimer timer);

        /** Called when a danmaku is drawn for the first time. */
        default void danmakuShown(BaseDanmaku danmaku) {
        }

        /** Called when the last danmaku has left the screen. */
        default void drawingFinished() {
        }
    }

    private final Runnable invalidator;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final DanmakuTimer timer = new DanmakuTimer();
    private final Map<BaseDanmaku, Float> lines = new ConcurrentHashMap<>();
    private final Random random = new Random();
    private DanmakuContext config;
    private AndroidDisplayer displayer;
    private IDanmakus danmakus;
    private Callback callback;
    private volatile boolean prepared;
    private volatile boolean started;
    private volatile boolean paused;
    private volatile boolean shown = true;
    private boolean cacheEnabled;
    private boolean hadDanmakus;
    private long basePosition;
    private long baseUptime;
    private int width;
    private int height;

    /** invalidator asks the view for another frame; it may be run on any thread. */
    public DrawHandler(Runnable invalidator) {
        this.invalidator = invalidator;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public void setCacheEnabled(boolean enable) {
        cacheEnabled = enable;
    }

    public boolean isCacheEnabled() {
        return cacheEnabled;
    }

    /** The view's size; the displayer takes it. */
    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
        if (displayer != null) {
            displayer.setSize(width, height);
        }
    }

    public void prepare(BaseDanmakuParser parser, DanmakuContext context, android.util.DisplayMetrics metrics) {
        config = context;
        AndroidDisplayer disp = context.getDisplayer();
        disp.setSize(width, height);
        if (metrics != null) {
            disp.setDensities(metrics.density, metrics.densityDpi, metrics.scaledDensity);
        }
        IDanmakus parsed = null;
        if (parser != null) {
            parser.setConfig(context).setDisplayer(disp).setTimer(timer);
            parsed = parser.getDanmakus();
        }
        Danmakus all = new Danmakus();
        if (parsed != null) {
            for (BaseDanmaku item : parsed.getCollection()) {
                item.setTimer(timer);
                all.addItem(item);
            }
        }
        danmakus = all;
        displayer = disp;
        prepared = true;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                Callback cb = callback;
                if (prepared && cb != null) {
                    cb.prepared();
                }
            }
        });
    }

    public boolean isPrepared() {
        return prepared;
    }

    public boolean isPaused() {
        return paused;
    }

    public boolean isStarted() {
        return started;
    }

    public DanmakuContext getConfig() {
        return config;
    }

    public IDisplayer getDisplayer() {
        return prepared ? displayer : null;
    }

    public IDanmakus getDanmakus() {
        return danmakus;
    }

    public void start(long position) {
        basePosition = position;
        baseUptime = SystemClock.uptimeMillis();
        timer.update(position);
        started = true;
        paused = false;
        invalidator.run();
    }

    public void pause() {
        if (started && !paused) {
            basePosition = getCurrentTime();
            paused = true;
        }
    }

    public void resume() {
        if (!prepared) {
            return;
        }
        if (!started) {
            start(basePosition);
            return;
        }
        if (paused) {
            baseUptime = SystemClock.uptimeMillis();
            paused = false;
            invalidator.run();
        }
    }

    public void seekTo(long ms) {
        basePosition = ms;
        baseUptime = SystemClock.uptimeMillis();
        timer.update(ms);
        lines.clear();
        invalidator.run();
    }

    public void show() {
        shown = true;
        invalidator.run();
    }

    public void hide() {
        shown = false;
        invalidator.run();
    }

    public boolean isShown() {
        return shown;
    }

    public long getCurrentTime() {
        if (!started || paused) {
            return basePosition;
        }
        return basePosition + SystemClock.uptimeMillis() - baseUptime;
    }

    /**
     * Adds item, unless the filter the app registered (see DuplicateDanmakuFilter) finds that it
     * repeats a danmaku already held: then the one the filter keeps takes the old one's place.
     */
    public void addDanmaku(BaseDanmaku item) {
        IDanmakus all = danmakus;
        if (item == null || all == null) {
            return;
        }
        item.setTimer(timer);
        DuplicateDanmakuFilter filter = APPConfig.getObject(DuplicateDanmakuFilter.class);
        if (filter != null) {
            for (BaseDanmaku old : all.getCollection()) {
                BaseDanmaku kept = filter.filter(old, item);
                if (kept != null) {
                    all.removeItem(old);
                    lines.remove(old);
                    item = kept;
                    item.setTimer(timer);
                    break;
                }
            }
        }
        all.addItem(item);
        invalidator.run();
    }

    public void invalidateDanmaku(BaseDanmaku item, boolean remeasure) {
        if (item == null) {
            return;
        }
        if (remeasure) {
            item.paintWidth = -1;
            item.paintHeight = -1;
        }
        if (item.cache != null && displayer != null) {
            item.cache = DanmakuUtils.buildDanmakuDrawingCache(item, displayer, null);
        }
        invalidator.run();
    }

    public void removeAllDanmakus() {
        IDanmakus all = danmakus;
        if (all != null) {
            for (BaseDanmaku item : all.getCollection()) {
                release(item);
            }
            all.clear();
        }
        lines.clear();
        invalidator.run();
    }

    public void clearDanmakusOnScreen() {
        IDanmakus all = danmakus;
        if (all == null) {
            return;
        }
        long now = getCurrentTime();
        for (BaseDanmaku item : all.getCollection()) {
            if (item.getActualTime() <= now) {
                all.removeItem(item);
                release(item);
            }
        }
        invalidator.run();
    }

    public void release() {
        removeAllDanmakus();
        prepared = false;
        started = false;
        callback = null;
    }

    /**
     * Draws the frame for the current clock. Returns true while danmakus are waiting or moving,
     * so the view should ask for another frame.
     */
    public boolean draw(Canvas canvas) {
        IDanmakus all = danmakus;
        AndroidDisplayer disp = displayer;
        if (!prepared || !started || all == null || disp == null) {
            return false;
        }
        long now = getCurrentTime();
        timer.update(now);
        Callback cb = callback;
        if (cb != null) {
            cb.updateTimer(timer);
        }
        List<BaseDanmaku> onScreen = new ArrayList<>();
        boolean pending = false;
        for (BaseDanmaku item : all.getCollection()) {
            if (item.getActualTime() > now) {
                pending = true;
                break;
            }
            if (item.isTimeOut(now)) {
                all.removeItem(item);
                release(item);
                continue;
            }
            if (!item.isMeasured()) {
                item.measure(disp, false);
            }
            Float top = lines.get(item);
            if (top == null) {
                top = findLine(item, onScreen, disp);
                if (top == null) {
                    // No free line yet: the danmaku waits and starts over from its edge.
                    item.setTime(now);
                    continue;
                }
                lines.put(item, top);
                disp.getCacheStuffer().prepare(item, false);
                if (cb != null) {
                    cb.danmakuShown(item);
                }
            }
            item.layout(disp, 0, top);
            onScreen.add(item);
            if (shown && canvas != null) {
                if (cacheEnabled && item.cache == null) {
                    item.cache = DanmakuUtils.buildDanmakuDrawingCache(item, disp, null);
                }
                disp.draw(canvas, item, item.getLeft(), item.getTop());
            }
        }
        if (!onScreen.isEmpty() || pending) {
            hadDanmakus = true;
        } else if (hadDanmakus) {
            hadDanmakus = false;
            if (cb != null) {
                cb.drawingFinished();
            }
        }
        return !paused && (!onScreen.isEmpty() || pending);
    }

    /** The danmakus drawn at x, y, the topmost last. */
    public List<BaseDanmaku> findDanmakusAt(float x, float y) {
        List<BaseDanmaku> hits = new ArrayList<>();
        IDanmakus all = danmakus;
        if (all == null || !shown) {
            return hits;
        }
        for (BaseDanmaku item : all.getCollection()) {
            if (lines.containsKey(item) && item.isClickable()
                    && x >= item.getLeft() && x <= item.getRight()
                    && y >= item.getTop() && y <= item.getBottom()) {
                hits.add(item);
            }
        }
        return hits;
    }

    /**
     * Hands a tap at x, y to the danmakus under it: first to the item of the topmost one's item
     * group under the tap (an item that marks its danmaku touched consumes the tap), then to
     * listener. Returns true when the tap was consumed.
     */
    public boolean performTap(master.flame.danmaku.ui.widget.DanmuClickListener listener, float x, float y) {
        List<BaseDanmaku> hits = findDanmakusAt(x, y);
        if (hits.isEmpty()) {
            return false;
        }
        BaseDanmaku top = hits.get(hits.size() - 1);
        master.flame.danmaku.render.DanmakuItemGroup group = top.getItemGroup();
        if (group != null && group.dispatchItemTouch(x - top.getLeft(), y - top.getTop())) {
            master.flame.danmaku.render.DanmakuItem target = top.getTarget();
            boolean touched = target != null && target.isTouched();
            if (target != null) {
                target.setTouched(false);
            }
            if (touched) {
                invalidateDanmaku(top, false);
                return true;
            }
        }
        if (listener == null) {
            return false;
        }
        ArrayList<BaseDanmaku> list = new ArrayList<>(hits);
        float lineHeight = top.paintHeight;
        if (x <= top.getLeft() + lineHeight) {
            return listener.onHeadClick(list);
        } else if (x >= top.getRight() - 2 * lineHeight) {
            return listener.onRightClick(list);
        }
        return listener.onClick(list);
    }

    private void release(BaseDanmaku item) {
        lines.remove(item);
        item.setShown(false);
        if (displayer != null) {
            displayer.getCacheStuffer().releaseResource(item);
        }
        if (item.cache != null) {
            item.cache.destroy();
            item.cache = null;
        }
    }

    /**
     * The top of a line for item: the first line from the top (from the bottom for the bottom
     * type) where no danmaku on screen would overlap it. Null when the lines the context allows
     * are all taken and it may not be drawn over others.
     */
    private Float findLine(BaseDanmaku item, List<BaseDanmaku> onScreen, IDisplayer disp) {
        float h = item.paintHeight;
        int margin = disp.getMargin();
        float step = h + margin;
        if (step <= 0) {
            return 0f;
        }
        int type = item.getType();
        int maxLines = config == null ? 0 : config.getMaximumLines(type);
        int fit = Math.max(1, (int) ((disp.getHeight() - margin) / step));
        int count = maxLines > 0 ? Math.min(maxLines, fit) : fit;
        boolean fromBottom = type == BaseDanmaku.TYPE_FIX_BOTTOM;
        for (int i = 0; i < count; i++) {
            float top = fromBottom ? disp.getHeight() - (i + 1) * step : margin + i * step + item.marginTop;
            if (isLineFree(item, top, h, onScreen, disp)) {
                return top;
            }
        }
        boolean prevent = config != null && config.isPreventOverlapping(type) && !item.allowOverlap;
        if (prevent) {
            return null;
        }
        int i = random.nextInt(count);
        return fromBottom ? disp.getHeight() - (i + 1) * step : margin + i * step + item.marginTop;
    }

    private boolean isLineFree(BaseDanmaku item, float top, float h, List<BaseDanmaku> onScreen, IDisplayer disp) {
        int type = item.getType();
        for (BaseDanmaku other : onScreen) {
            if (other.getType() != type) {
                continue;
            }
            boolean overlapsVertically = other.getTop() < top + h && other.getBottom() > top;
            if (!overlapsVertically) {
                continue;
            }
            if (type == BaseDanmaku.TYPE_SCROLL_RL) {
                // The line is free once the last danmaku on it has fully come in from the right.
                if (other.getRight() + disp.getMargin() > disp.getWidth()) {
                    return false;
                }
            } else if (type == BaseDanmaku.TYPE_SCROLL_LR) {
                if (other.getLeft() - disp.getMargin() < 0) {
                    return false;
                }
            } else {
                return false;
            }
        }
        return true;
    }
}
