// Stand-in for DanmakuFlameMaster (master.flame.danmaku.danmaku.model.android.DanmakuContext),
// which no registry serves. The settings of one danmaku view: text style and size, scroll speed,
// line limits, overlapping, the cache stuffer, and the factory that makes its danmakus.
package master.flame.danmaku.danmaku.model.android;

import java.util.HashMap;
import java.util.Map;

public class DanmakuContext {

    public DanmakuFactory mDanmakuFactory;
    public float scrollSpeedFactor = 1.0f;
    public float scaleTextSize = 1.0f;
    public boolean duplicateMergingEnabled;
    private final AndroidDisplayer mDisplayer = new AndroidDisplayer();
    private Map<Integer, Integer> maxLinesPair = new HashMap<>();
    private Map<Integer, Boolean> overlappingEnablePair = new HashMap<>();

    public static DanmakuContext create() {
        return create(new DanmakuFactory());
    }

    /** A context whose danmakus are made by factory. */
    public static DanmakuContext create(DanmakuFactory factory) {
        DanmakuContext context = new DanmakuContext();
        context.mDanmakuFactory = factory;
        factory.setConfig(context);
        return context;
    }

    public AndroidDisplayer getDisplayer() {
        return mDisplayer;
    }

    public DanmakuContext setDanmakuStyle(int style, float... values) {
        mDisplayer.setDanmakuStyle(style, values);
        return this;
    }

    public DanmakuContext setDuplicateMergingEnabled(boolean enable) {
        duplicateMergingEnabled = enable;
        return this;
    }

    /** Above 1 the scrolling danmakus move slower. */
    public DanmakuContext setScrollSpeedFactor(float p) {
        scrollSpeedFactor = p;
        mDanmakuFactory.updateDurationFactor(p);
        return this;
    }

    public DanmakuContext setScaleTextSize(float p) {
        scaleTextSize = p;
        mDisplayer.setScaleTextSizeFactor(p);
        return this;
    }

    public DanmakuContext setCacheStuffer(BaseCacheStuffer cacheStuffer, BaseCacheStuffer.Proxy proxy) {
        if (cacheStuffer != null) {
            cacheStuffer.setProxy(proxy);
            mDisplayer.setCacheStuffer(cacheStuffer);
        }
        return this;
    }

    /** Most lines each danmaku type may take, by type; absent or 0 means as many as fit. */
    public DanmakuContext setMaximumLines(Map<Integer, Integer> pairs) {
        maxLinesPair = pairs == null ? new HashMap<Integer, Integer>() : pairs;
        return this;
    }

    /** Types mapped to true are never drawn over each other. */
    public DanmakuContext preventOverlapping(Map<Integer, Boolean> pairs) {
        overlappingEnablePair = pairs == null ? new HashMap<Integer, Boolean>() : pairs;
        return this;
    }

    public int getMaximumLines(int type) {
        Integer lines = maxLinesPair.get(type);
        return lines == null ? 0 : lines;
    }

    public boolean isPreventOverlapping(int type) {
        Boolean prevent = overlappingEnablePair.get(type);
        return prevent != null && prevent;
    }
}
