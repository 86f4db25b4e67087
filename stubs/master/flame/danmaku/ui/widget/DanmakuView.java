// Stand-in for DanmakuFlameMaster (master.flame.danmaku.ui.widget.DanmakuView), which no registry
// serves. Draws its danmakus in onDraw, redrawing while they move (the work is done by DrawHandler).
package master.flame.danmaku.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import master.flame.danmaku.controller.DrawHandler;
import master.flame.danmaku.controller.IDanmakuView;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.IDanmakus;
import master.flame.danmaku.danmaku.model.IDisplayer;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;

/**
 * Draws danmakus by forwarding nearly every call to one DrawHandler; onDraw asks for another frame
 * while handler.draw returns true, and the handler's own runnable posts redraws from other
 * threads. A press that lands on a danmaku claims the whole gesture; the release goes to
 * handler.performTap with the click listener, and performClick runs when that tap is not consumed.
 */
public class DanmakuView extends View implements IDanmakuView {

    private final DrawHandler handler = new DrawHandler(new Runnable() {
        @Override
        public void run() {
            postInvalidate();
        }
    });
    private DanmuClickListener clickListener;
    private boolean tapStarted;

    public DanmakuView(Context context) {
        super(context);
    }

    public DanmakuView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DanmakuView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        handler.setSize(w, h);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (handler.draw(canvas)) {
            postInvalidateOnAnimation();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                tapStarted = !handler.findDanmakusAt(event.getX(), event.getY()).isEmpty();
                if (tapStarted) {
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
                if (tapStarted) {
                    tapStarted = false;
                    if (handler.performTap(clickListener, event.getX(), event.getY())) {
                        return true;
                    }
                    return performClick();
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                tapStarted = false;
                break;
            default:
                if (tapStarted) {
                    return true;
                }
        }
        return super.onTouchEvent(event);
    }

    @Override
    public boolean isPrepared() {
        return handler.isPrepared();
    }

    @Override
    public boolean isPaused() {
        return handler.isPaused();
    }

    @Override
    public void enableDanmakuDrawingCache(boolean enable) {
        handler.setCacheEnabled(enable);
    }

    @Override
    public void addDanmaku(BaseDanmaku item) {
        handler.addDanmaku(item);
    }

    @Override
    public void invalidateDanmaku(BaseDanmaku item, boolean remeasure) {
        handler.invalidateDanmaku(item, remeasure);
    }

    @Override
    public void removeAllDanmakus(boolean isClearDanmakusOnScreen) {
        // isClearDanmakusOnScreen is ignored in this stub, unlike DanmakuFlameMaster, whose view
        // passes the flag on to its handler's removeAllDanmakus.
        handler.removeAllDanmakus();
    }

    @Override
    public void clearDanmakusOnScreen() {
        handler.clearDanmakusOnScreen();
    }

    @Override
    public void setCallback(DrawHandler.Callback callback) {
        handler.setCallback(callback);
    }

    @Override
    public void release() {
        handler.release();
        invalidate();
    }

    @Override
    public void pause() {
        handler.pause();
    }

    @Override
    public void resume() {
        handler.resume();
    }

    @Override
    public void start() {
        handler.start(0);
    }

    @Override
    public void prepare(BaseDanmakuParser parser, DanmakuContext config) {
        handler.setSize(getWidth(), getHeight());
        handler.prepare(parser, config, getResources().getDisplayMetrics());
    }

    @Override
    public void seekTo(Long ms) {
        handler.seekTo(ms == null ? 0 : ms);
    }

    @Override
    public void show() {
        handler.show();
    }

    @Override
    public void hide() {
        handler.hide();
    }

    @Override
    public long getCurrentTime() {
        return handler.getCurrentTime();
    }

    @Override
    public DanmakuContext getConfig() {
        return handler.getConfig();
    }

    @Override
    public IDisplayer getDisplayer() {
        return handler.getDisplayer();
    }

    @Override
    public IDanmakus getDanmakus() {
        return handler.getDanmakus();
    }

    @Override
    public void setEchoDanmuClickListener(DanmuClickListener listener) {
        clickListener = listener;
    }

    @Override
    public View getView() {
        return this;
    }
}
