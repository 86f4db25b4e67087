/*
 * Schedules and draws scrolling comment items (danmu) over a View using two background threads.
 * addDanmu measures each item and puts it in an immediate queue, or in a pending queue when it
 * carries a delay, then wakes the scheduler thread. The scheduler (DanmuScheduler) moves queued
 * items into a fixed array of row slots once their row has room, and pins pending items one at a
 * time at the top. The draw thread (run) paces frames at about 16 ms and asks the DanmuHandler
 * callback to render and invalidate, while draw() advances each item, paints its pre-rendered
 * bitmap and recycles items that leave the screen. Both threads share the slot array, wait on
 * mItemLock and mPauseLock, and read the PlayState that start, pause, stop, hide, resume and
 * release change.
 */
package com.garvobex.widget.danmu;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ComposeShader;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.NinePatchDrawable;
import android.os.Build;
import android.view.View;
import android.view.ViewTreeObserver;

import com.ixronix.android.utils.Logs;
import com.ixronix.echo.R;
import com.ixronix.echo.data.model2.emoji.MEffect;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * 弹幕管理类
 * <p/>
 * 头像从 sBitmapCache 的内存缓存中获取
 */
public class DanmuManager implements ViewTreeObserver.OnGlobalLayoutListener, DanmuControl, Runnable {

    /**
     * Frame period in milliseconds: run() waits out whatever remains of 16 ms after each pass,
     * giving roughly 60 frames a second.
     */
    private static final float sTagUnused = 16.0F;

    /**
     * Placeholder avatar, decoded lazily by getDefaultBitmap() and decoded again if it has been
     * recycled.
     */
    private static Bitmap sDefaultBitmap;
    /**
     * Base length for most drawing offsets and sizes below, read once from AppConfig.screenHeight
     * at class load; avatar size, text shift and effect margins are fractions or multiples of it.
     */
    private static final int sItemBaseSize = com.ixronix.android.app.AppConfig.screenHeight;

    /**
     * Memory cache that pollNextItem() consults for an avatar by the item's content key.
     */
    public static com.garvobex.utils.bitmaputils.ImageWorker sBitmapCache;

    static {
        // Built once when the class loads, with a size argument of four times sItemBaseSize.
        sBitmapCache = com.garvobex.utils.bitmaputils.ImageFetcher.getSizedInstance(com.ixronix.android.app.AppConfig.getApplication(), sItemBaseSize * 4);
    }

    private static final String TAG = "DanmuManager";
    private DanmuRenderer mHelper;
    private View mView;
    private int mMaxItems;
    /**
     * Fixed slots (20, set in the constructor); slot i is laid in row i % mMaxRows, so several
     * slots share each row and only the row-occupancy check keeps them apart.
     */
    private DanmuItem[] mItems;

    /**
     * Pinned item taken from the pending queue; it always sits at positionY 10 and reserves row 0
     * while present.
     */
    private DanmuItem mCurrentItem;

    /**
     * Row index to busy flag, rebuilt by clearRowFlags() before each slot is examined; a missing
     * key reads as free.
     */
    private Hashtable<Integer, Boolean> mRowOccupied;

    /**
     * mQueue holds items to show as soon as a row frees up; mPendingQueue holds items with a
     * positive delay, shown one at a time as mCurrentItem.
     */
    private LinkedBlockingQueue<DanmuItem> mQueue;
    private LinkedBlockingQueue<DanmuItem> mPendingQueue;

    private DanmuHandler mCallback;
    /**
     * Static, so every manager writes the same timestamp; pause() and paused frames stamp it on
     * each item.
     */
    public static long mPauseTime;

    private boolean mReleased;

    Canvas mCanvas = null;

    Paint mDrawPaint;
    Paint mTextPaint;
    Thread mDrawThread;

    /**
     * Alternates between a timestamp and an elapsed time: run() subtracts it from now at the top
     * of each pass and resets it to now at the end.
     */
    long mFrameTime = System.currentTimeMillis();

    private boolean mEnabled;

    /**
     * The scheduler waits on mItemLock and is woken when items are added or playback starts; the
     * draw thread waits on mPauseLock and is woken when the scheduler places an item or playback
     * starts, resumes or is released.
     */
    private Object mItemLock = new Object();
    private Object mPauseLock = new Object();

    /**
     * Rows that fit in the view, set by computeMaxRows(); stays 0 until an item height is known,
     * and while 0 every slot maps to row 0.
     */
    private int mMaxRows;

    PlayState mState;
    /**
     * Scheduler pass count, read only for logging.
     */
    int mLoopCount = 0;

    long mLastDrawTime;

    int mWidth;
    int mHeight;

    private DanmuScheduler mScheduler;
    private Thread mSchedulerThread;

    /**
     * -1 marks the density as not yet loaded.
     */
    private static float sDensity = -1;
    private static int sUnusedCount = 0;
    private static int sUnusedWidth = 0;
    private static int sUnusedHeight = 0;
    static int sUnusedIndex = 0;

    /**
     * 用来缓存字体高度的值。请勿直接使用其中的值，以免多次重复计算字体高度。使用这个方法进行计算getFontHeight()
     */
    private static final Map<Float, Float> sFontHeightCache = new HashMap<Float, Float>();

    /**
     * Creates the slot array and both queues before registering the layout listener and starting
     * the threads, since the threads read them at once; the null checks always pass here because
     * the thread and scheduler fields start out null.
     */
    public DanmuManager(View v) {
        // The renderer is a shared instance that is told about this manager; release() also
        // releases it.
        mHelper = DanmuRenderer.getInstance();
        mHelper.setManager(this);
        mMaxItems = 20;
        mItems = new DanmuItem[mMaxItems];
        mQueue = new LinkedBlockingQueue<DanmuItem>();
        mPendingQueue = new LinkedBlockingQueue<DanmuItem>();
        mState = PlayState.start;
        mDrawPaint = new Paint();
        mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mRowOccupied = new Hashtable<Integer, Boolean>();
        mView = v;
        // Until the first layout pass mWidth and mHeight are 0, so items added before it get their
        // sizes later from onGlobalLayout().
        mView.getViewTreeObserver().addOnGlobalLayoutListener(this);

        if (mDrawThread == null) {
            mDrawThread = new Thread(this);
            mDrawThread.start();
        }

        if (mScheduler == null) {
            mScheduler = new DanmuScheduler();
        }

        if (mSchedulerThread == null) {
            mSchedulerThread = new Thread(mScheduler);
            mSchedulerThread.start();
        }
    }

    public boolean isReleased() {
        return mReleased;
    }

    @Override
    public void onGlobalLayout() {
        if (mView != null) {
            mWidth = mView.getWidth();
            mHeight = mView.getHeight();
            if (mCurrentItem != null) {
                mCurrentItem.textWidth = getWidth();
                mCurrentItem.extraWidth = getHeight();
            }
            for (DanmuItem item : mQueue) {
                item.textWidth = getWidth();
                item.extraWidth = getHeight();
            }
            for (DanmuItem item : mPendingQueue) {
                item.textWidth = getWidth();
                item.extraWidth = getHeight();
            }
        }
    }

    public void addDanmu(final DanmuItem item) {
        addDanmuWithLayout(item, false);
    }

    /**
     * Measures the item at its text size before queuing it, since its width and height decide its
     * row and scroll span. An item with getDelayMillis() > 0 goes to the pending queue and will be
     * pinned at the top; any other goes to mQueue. The final notify wakes the scheduler if it is
     * waiting for work.
     */
    public void addDanmuWithLayout(final DanmuItem item, boolean needCheck) {

        item.randomizeColor();

        //测量文本尺寸
        getTextPaint().setTextSize(item.getCurrentSpeed());
        // getCurrentSpeed() serves as the text size here and in drawText(), so measuring and
        // drawing use the same size.
        measureItem(item, getTextPaint());
        item.textWidth = getWidth();
        item.extraWidth = getHeight();

        mHelper.enqueue(item);
        if (item != null) {
            if (item.getDelayMillis() > 0) {
                mPendingQueue.add(item);
            } else {
                mQueue.add(item);
            }
        }

        synchronized (mItemLock) {
            mItemLock.notify();
        }

    }

    /**
     * Recycles an item that is leaving, telling recycle() whether its avatar bitmap may be freed:
     * false when another slot still holds an item with the same avatar object (compared by
     * reference), true otherwise. No row flag is changed here; rows are recomputed by
     * clearRowFlags().
     */
    public void updateRowFlag(DanmuItem item) {
        try {
            boolean noOccupied = true;
            int length = mItems.length;
            for (int index = 0; index < length; index++) {
                try {
                    DanmuItem danmuItem = mItems[index];
                    if (danmuItem != null && danmuItem != item && danmuItem.avatarBitmap == item.avatarBitmap) {
                        //这说明有同一个头像的,不释放!!!
                        noOccupied = false;
                        break;
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    // Stops scanning on an error, keeping whatever noOccupied holds so far.
                    break;
                }
            }
            item.recycle(noOccupied);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public int getMaxItems() {
        return mMaxItems;
    }

    public PlayState getState() {
        return mState;
    }

    public Paint getDrawPaint() {
        return mDrawPaint;
    }

    public Paint getTextPaint() {
        return mTextPaint;
    }

    /**
     * Returns the slot count, not the number of visible items.
     */
    public int getItemCount() {
        final DanmuItem[] tmp = mItems;
        if (tmp != null) {
            return tmp.length;
        }
        return 0;
    }

    public void setWidth(int w) {
        mWidth = w;
    }

    public void setHeight(int h) {
        mHeight = h;
    }

    @Override
    public void draw(Canvas canvas) {

        try {
            if (mState != PlayState.start && mState != PlayState.pause) {

                if (mView instanceof DanmuView) {
                    // DanmuView gets a transparent fill; other views go through
                    // DanmuPainter.clearCanvas().
                    canvas.drawColor(Color.TRANSPARENT);
                } else {
                    DanmuPainter.clearCanvas(canvas);
                }
            } else {
                // Forces anti-aliasing and bitmap filtering on for every draw, since item bitmaps
                // are scaled into their rects.
                canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
                if (mItems != null) {
                    int length = getItemCount();
                    mDrawing = true;
                    for (int i = 0; i < length; i++) {
                        DanmuItem item = null;

                        try {
                            item = mItems[i];
                        } catch (Exception ex) {
                            ex.printStackTrace();
                            continue;
                        }
                        // Items whose bitmap has not been rendered yet are skipped but keep their
                        // slot.
                        if (item == null || item.renderedBitmap == null) {
                            continue;

                        }
                        // Off-screen items are recycled and their slot emptied here, so the
                        // scheduler can refill it.
                        if (item.isOffScreen()) {
                            updateRowFlag(item);
                            mItems[i] = null;
                            continue;
                        } else {
                            Bitmap b = item.renderedBitmap;
                            if (b != null && !b.isRecycled()) {
                                item.updatePositionX();
                                // With a vertical offset larger than the view height in either
                                // direction no item is drawn, but positions still advance.
                                if (Math.abs(mOffset) > getHeight())
                                    continue;
                                // The destination is width + height wide and height tall; e.g.
                                // width 400 and height 60 give a 460 by 60 rect.
                                RectF rect = new RectF(item.positionX, item.positionY, item.positionX + item.width + item.height, item.positionY + item.height);
                                try {
                                    canvas.drawBitmap(b, null, rect, mDrawPaint);
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                            } else {
                                continue;
                            }
                        }
                    }

                    // The pinned item is handled apart from the slots; once it leaves the screen
                    // the scheduler may pin the next pending item.
                    if (mCurrentItem != null) {
                        DanmuItem item = mCurrentItem;
                        if (item.isOffScreen()) {
                            updateRowFlag(item);
                            mCurrentItem = null;
                        } else {

                            if (item.renderedBitmap != null) {
                                item.updatePositionX();
                                RectF rect = new RectF(
                                        item.positionX,
                                        item.positionY,
                                        item.positionX + item.width + item.height,
                                        item.positionY + item.height);


                                canvas.drawBitmap(item.renderedBitmap, null, rect, mDrawPaint);
                            }

                        }
                    }

                    // While paused, every frame stamps the current time on each item, so
                    // pauseTime always holds the latest paused frame.
                    if (getState() == PlayState.pause) {
                        //触发所有item 记录暂停时间

                        mPauseTime = System.currentTimeMillis();
                        for (DanmuItem item : mItems) {
                            if (item != null) {
                                item.pauseTime = mPauseTime;
                            }
                        }
                        if (mCurrentItem != null) {
                            mCurrentItem.pauseTime = mPauseTime;
                        }
                    }

                    mDrawing = false;
                    // A negative offset leaves a strip at the top that is cleared; e.g. mOffset
                    // -30 clears rows 0 to 30 across the full width.
                    if (mOffset < 0) {
                        DanmuPainter.clearRect(canvas, new Rect(0, 0, getWidth(), Math.abs(mOffset)));
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // Recorded even when an exception cut the frame short.
        mLastDrawTime = System.currentTimeMillis();
    }

    /**
     * Paints one item in the order background, text, avatar, so the avatar lies on top. With
     * usePadding the positionX and positionY terms are dropped and the item is drawn from the
     * canvas origin; otherwise it is drawn at its screen position. The background starts one item
     * height in, leaving room for the avatar: height 60, width 400 and padding 8 at x 0 give left
     * 64 and right 64 + 400 - 60 + 16 = 420.
     */
    public static void drawItem(DanmuItem item, Canvas canvas,
                                Paint bkPaint, Paint textPaint, Paint namePaint,
                                float padding, boolean usePadding) {
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
        float left = item.positionX + item.height + padding / 2;
        float width = left + item.width - item.height + padding * 2;
        float top = item.positionY + DanmuItem.largeSpacing / 2f - padding / 2 + 10;
        float bottom = top + item.extraHeight + padding - 10;

        if (usePadding) {
            left = item.height + padding / 2;
            width = left + item.width - item.height + padding * 2;
            top = DanmuItem.largeSpacing / 2f - padding / 2 + 10;
            bottom = top + item.extraHeight + padding - 10;
        }


        RectF rect = new RectF(left, top, width, bottom);
        // Integer copy of the same rect, used to place the text.
        Rect tempRect = new Rect((int) left, (int) top, (int) width, (int) bottom);

        // 画背景
        drawBackground(item, canvas, rect, bkPaint, usePadding);

        /**
         * 画"名 内容"
         */
        drawItemTextRect(canvas, tempRect, item, textPaint, padding, usePadding);
        /**
         * 画头像
         */
        drawAvatar(item, canvas, usePadding, namePaint);

    }

    /**
     * 画"名 内容"
     *
     * @param canvas
     * @param tempRect
     * @param item
     * @param textPaint
     * @param padding
     * @param usePadding
     */
    public static void drawItemTextRect(Canvas canvas, Rect tempRect, DanmuItem item, Paint textPaint, float padding, boolean usePadding) {
        // Text starts padding to the right of the background's left edge, less a tenth of
        // sItemBaseSize, and 2 px above padding / 2 below its top.
        float left = tempRect.left + padding - sItemBaseSize / 10;
        float top = tempRect.top + padding / 2 - 2;
        drawText(canvas, item, textPaint, left, top, DanmuItem.spacing);
    }

    /**
     * 绘制名字和评论内容
     *
     * @param canvas
     * @param item
     * @param textPaint
     * @param x
     * @param y
     * @param mSpace
     */
    public static void drawText(Canvas canvas, DanmuItem item, Paint textPaint, float x, float y, float mSpace) {
        // Leaves room before the name: getMaxWidth() plus one spacing when exactly one of famous
        // and a VIP icon applies, two spacings when both or neither do, and a further
        // sItemBaseSize when the effect has a size.
        if (item.getMaxWidth() > 0) {
            x += item.getMaxWidth();
            if (item.famous && item.getVipIcon() == null) {
                x += mSpace;
            } else if (!item.famous && item.getVipIcon() != null) {
                x += mSpace;
            } else  {
                x += mSpace *2;
            }
            if (item.effect!=null&&item.effect.getSize()>0){
                x += sItemBaseSize;
            }

        }


        /** 绘制名*/
        textPaint.setColor(item.getNameColor());
        textPaint.setTextSize(item.getCurrentSpeed());
        if (item.extraText == null) {
            item.extraText = "";
        }
        float nameLen = textPaint.measureText(item.extraText);
        // y is the top of the text; subtracting ascent, which is negative, moves it down to the
        // baseline.
        canvas.drawText(item.extraText, x, y - textPaint.ascent(), textPaint);


        /** 绘制评论*/
        String d = " " + item.getDisplayText();
        // The comment, prefixed by a space, begins exactly where the measured name ends.
        float dLeft = x + nameLen;
        textPaint.setColor(item.textColor);
        textPaint.setTextSize(item.getCurrentSpeed());
        // The typeface stays set on the shared paint after this call.
        textPaint.setTypeface(Typeface.SANS_SERIF);
        canvas.drawText(d, dLeft, y - textPaint.ascent(), textPaint);
    }

    /**
     * 画背景
     *
     * @param item
     * @param canvas
     * @param rect
     * @param backgroundPaint 绘制前调动paint.reset()
     * @param usePadding
     */
    public static void drawBackground(DanmuItem item, Canvas canvas, RectF rect, Paint backgroundPaint, boolean usePadding) {
        // With an effect nine-patch the patch is centred vertically on rect and widened, then
        // drawEffect() paints the coloured fill over it; without one a plain capsule is drawn.
        // Famous and VIP icons are drawn last so they sit above either background.
        long time = System.currentTimeMillis();
        NinePatchDrawable npd = null;

        if (item.getEffectDrawable() != null) {
            npd = item.getEffectDrawable();
        }
        if (npd != null) {
            backgroundPaint.reset();
            int height = npd.getBounds().height();
            float top = rect.top;
            float bottom = rect.bottom;
            // Centres the patch on rect: a rect 40 high and a patch 60 high move top up 10 and
            // bottom down 10; a rect taller than the patch is shrunk the same way.
            if (height > rect.height()) {
                top -= height / 2 - rect.height() / 2;
                bottom += height / 2 - rect.height() / 2;
            } else if (rect.height() > height) {
                top += rect.height() / 2 - height / 2;
                bottom -= rect.height() / 2 - height / 2;
            }
            //绘制背景特效
            Rect padding = new Rect();
            // Extends the patch four tenths of sItemBaseSize to the left and six tenths to the
            // right of rect.
            Rect tempRrect = new Rect((int) rect.left - sItemBaseSize / 10 * 4, (int) (top), (int) rect.right + sItemBaseSize / 10 * 6, (int) (bottom));
            npd.setBounds(tempRrect.left, tempRrect.top, tempRrect.right, tempRrect.bottom);
            npd.getPadding(padding);
            npd.draw(canvas);

            drawEffect(item, canvas, rect, backgroundPaint);
        } else {
            drawGradientBackground(item, canvas, rect, backgroundPaint);
        }


        // Resets the paint, which the background drawing left with a shader, so the icons draw
        // with plain settings.
        backgroundPaint.reset();
        backgroundPaint.setAntiAlias(true);

        //判断是否有认证，有绘制认证，没认证不绘制
        if (item.getFamousIcon() != null) {
            canvas.drawBitmap(item.getFamousIcon(), null, item.getPlainRect(rect), backgroundPaint);
        }

        //判断是否vip，如果是vip绘制vip，不是不绘制
        if (item.getVipIcon() != null) {
            canvas.drawBitmap(item.getVipIcon(), null, item.getRectWithIcon(rect), backgroundPaint);
        }
    }

    /**
     * 画效果
     *
     * @param item
     * @param canvas
     * @param rect
     * @param backgroundPaint
     */
    public static void drawEffect(DanmuItem item, Canvas canvas, RectF rect, Paint backgroundPaint) {
        // Moves each edge of rect by the matching effect margin times sItemBaseSize, e.g. a left
        // margin of -0.1 with sItemBaseSize 1920 shifts the left edge 192 px further left. The
        // fill is drawn only when the item's random color is non-zero, and for effects with a size
        // it is inset by half the density at top and bottom.
        MEffect mEffect = item.effect;
        float l = mEffect.getLeft();
        float t = mEffect.getTop();
        float r = mEffect.getRight();
        float b = mEffect.getBottom();
        RectF tempRrect = new RectF(rect.left + sItemBaseSize * l, rect.top + sItemBaseSize * t, rect.right + sItemBaseSize * r, rect.bottom + sItemBaseSize * b);
        if (item.getRandomColor() != 0) {
            if (item.effect.getSize() > 0)

                drawGradientBackground(item, canvas,
                        new RectF(tempRrect.left,
                                tempRrect.top + com.ixronix.android.app.AppConfig.density / 2,
                                tempRrect.right,
                                tempRrect.bottom - com.ixronix.android.app.AppConfig.density / 2),
                        backgroundPaint);
            else
                drawGradientBackground(item, canvas, tempRrect, backgroundPaint);
        }
    }

    /**
     * 画渐变色背景
     *
     * @param item            提供背景颜色
     * @param backgroundPaint 绘制前调动paint.reset()
     * @param canvas
     * @param rect
     */
    public static void drawGradientBackground(DanmuItem item, Canvas canvas, RectF rect, Paint backgroundPaint) {
        // Start and end colours are always equal, so both gradients are flat: white, or the item's
        // random colour when it has a colour list. The rect is drawn with corner radius half its
        // height, giving a capsule; a 40 px high rect gets 20 px round ends.
        int start = Color.parseColor("#ffffff");
        int end = Color.parseColor("#ffffff");
        if (item.getColors() != null) {
            end = item.getRandomColor();
            start = end;
        }
        backgroundPaint.reset();
        backgroundPaint.setStyle(Paint.Style.FILL);
        backgroundPaint.setAntiAlias(true);
        backgroundPaint.setColor(end);

        LinearGradient lg1 = new LinearGradient(rect.left, rect.top, rect.left, rect.bottom, start, end, Shader.TileMode.CLAMP);
        LinearGradient lg2 = new LinearGradient(rect.right, rect.top, rect.right, rect.bottom, start, end, Shader.TileMode.CLAMP);

        backgroundPaint.setShader(new ComposeShader(lg1, lg2, new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER)));
        backgroundPaint.setAlpha(225);
        backgroundPaint.setStyle(Paint.Style.FILL);
        backgroundPaint.setColor(0xFFFFFFFF);
        canvas.drawRoundRect(rect, rect.height() / 2, rect.height() / 2, backgroundPaint);
    }

    /**
     * 画头像
     *
     * @param item
     * @param canvas
     * @param usePadding
     * @param namePaint
     */
    public static void drawAvatar(DanmuItem item, Canvas canvas, boolean usePadding, Paint namePaint) {
        // Skipped for finished items. Draws the avatar, or the default one when it is missing or
        // recycled, as a square whose side is the item height less half of sItemBaseSize, rounded
        // down to an even number, then strokes a white circle around it.
        if (item.finished) {
            return;
        }
        namePaint.setAntiAlias(true);
        Long time = System.currentTimeMillis();
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.FILTER_BITMAP_FLAG));

        Bitmap b = item.avatarBitmap != null && !item.avatarBitmap.isRecycled() ? item.avatarBitmap : null;
        if (b == null || b.isRecycled()) {
            b = getDefaultBitmap();
        }
        int size = (int) (sItemBaseSize >> 1);
        // e.g. height 61 and size 20 give (41 >> 1) * 2 = 40.
        float avatarSize = ((int) (item.height - size) >> 1) * 2;//头像大小
        // colorIndex shifts the avatar right by the same amount that pads the content in
        // layoutItem().
        float left = item.positionX + item.colorIndex + size;
        float t = item.positionY + size * 2 + sItemBaseSize / 8;
        float right = left + avatarSize;
        float bottom = t + avatarSize;

        // In local coordinates the avatar sits colorIndex + size from the left and size / 2 from
        // the top.
        if (usePadding) {
            left = item.colorIndex + size;
            t = size / 2;
            right = left + avatarSize;
            bottom = t + avatarSize;
        }

        RectF rectf = new RectF(left, t, right, bottom);
        if (b != null && !b.isRecycled()) {
            canvas.drawBitmap(b, null, rectf, namePaint);
        }
        /**
         * 画头像边框
         */
        namePaint.setColor(Color.WHITE);
        namePaint.setStrokeWidth(sItemBaseSize / 10);
        namePaint.setStyle(Paint.Style.STROKE);
        // A radius of half the side turns the round rect into a circle; its stroke width is a
        // tenth of sItemBaseSize.
        canvas.drawRoundRect(rectf, rectf.width() / 2, rectf.width() / 2, namePaint);
    }

    public void setView(View v) {
        mView = v;
    }

    public void setCanvas(Canvas canvas) {
        mCanvas = canvas;
    }

    @Override
    public synchronized void start() {
        mState = PlayState.start;
        // The draw thread ends on stop, so a start after stop runs a new one.
        if (mDrawThread == null) {
            mDrawThread = new Thread(this);
            mDrawThread.start();
        }
        synchronized (mPauseLock) {
            mPauseLock.notify();
        }
        synchronized (mItemLock) {
            mItemLock.notify();
        }
    }

    @Override
    public synchronized void pause() {
        mState = PlayState.pause;

        mPauseTime = System.currentTimeMillis();
        for (DanmuItem item : mItems) {
            if (item != null) {
                item.pauseTime = mPauseTime;
                Logs.d("pauseDanmu pauseTime=---->" + mPauseTime);
            }
        }
        if (mCurrentItem != null) {
            mCurrentItem.pauseTime = mPauseTime;
        }
    }

    @Override
    public synchronized void clearItems() {
        if (mItems != null) {
            for (int i = 0; i < mItems.length; i++) {
                if (mItems[i] != null) {
                    mItems[i].recycle(true);
                    mItems[i] = null;
                }
            }
        }
        if (mQueue != null) {
            mQueue.clear();
        }
    }

    @Override
    public synchronized void stop() {
        mState = PlayState.stop;
        for (DanmuItem item : mItems) {
            if (item != null) {
                item.pauseTime = System.currentTimeMillis();
            }
        }
    }

    @Override
    public void hide() {
        mState = PlayState.hide;
        for (DanmuItem item : mItems) {
            if (item != null) {
                item.pauseTime = System.currentTimeMillis();
            }
        }
    }

    @Override
    public synchronized void resume() {
        mState = PlayState.start;
        synchronized (mPauseLock) {
            mPauseLock.notify();
        }
        synchronized (mItemLock) {
            mItemLock.notify();
        }
    }

    /**
     * Undoes hide(): the items go on from where hide() stopped them.
     */
    @Override
    public void show() {
        resume();
    }

    /**
     * Vertical offset used in draw(): items are skipped when it exceeds the view height in either
     * direction, and a negative value clears a top strip.
     */
    private int mOffset;

    public void setOffset(int offset) {
        mOffset = offset;
    }


    @Override
    public synchronized void release() {
        stop();

        if (mItems != null) {
            for (int i = 0; i < mItems.length; i++) {
                if (mItems[i] != null) {
                    mItems[i].recycle(true);
                    mItems[i] = null;
                }
            }
        }
        if (mQueue != null) {
            mQueue.clear();
        }
        if (mCallback != null) {
            mCallback = null;
        }
        mReleased = true;
        // Wakes both loops if they wait with no timeout, so they see mReleased and end.
        synchronized (mPauseLock) {
            mPauseLock.notify();
        }
        synchronized (mItemLock) {
            mItemLock.notify();
        }
        mHelper.release();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            mView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        } else {
            mView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        }
        mView = null;
    }

    @Override
    public View getView() {
        return mView;
    }

    /**
     * Set true before draw() walks the slots and false after it.
     */
    private boolean mDrawing;

    public float getHeight() {
        return mHeight;
    }

    public int getWidth() {
        return mWidth;
    }

    /**
     * Line height is descent - ascent + leading, e.g. ascent -28, descent 7 and leading 0 give 35.
     * It is cached by text size only, so paints with the same size but different typefaces share
     * one entry.
     */
    public static float getFontHeight(Paint paint) {
        Float textSize = paint.getTextSize();
        Float value = null;
        if ((value = sFontHeightCache.get(textSize)) == null) {
            Paint.FontMetrics fm = paint.getFontMetrics();
            value = fm.descent - fm.ascent + fm.leading;
            sFontHeightCache.put(textSize, value);
        }
        return value;
    }

    /**
     * Single-line items are as wide as the name plus a space and the comment text, and one font
     * height tall. Items with textParts are as wide as their widest non-empty part and one font
     * height per part tall, empty parts included; three parts at font height 20 give 60.
     */
    public void measureItem(DanmuItem item, Paint paint) {
        float x = 0;
        Float fontHeight = getFontHeight(paint);
        if (item.textParts == null) {
            x = item.getDisplayText() == null ? 0f : paint.measureText(" " + item.getDisplayText());
            x += (item.extraText != null ? paint.measureText(item.extraText) : 0f);
            layoutItem(item, x, fontHeight);
        } else {
            float max = 0f;
            for (String c : item.textParts) {
                if (c.length() == 0) {
                    continue;
                }
                max = Math.max(paint.measureText(c), max);
            }
            layoutItem(item, max, item.textParts.length * fontHeight);

        }

    }

    /**
     * colorIndex pads the content twice horizontally and once vertically, plus largeSpacing; the
     * width then adds getMaxWidth() and one height for the square avatar. With content 300,
     * colorIndex 10, text height 40, largeSpacing 20 and maxWidth 0, height is 70 and width is 320
     * + 70 = 390.
     */
    public static void layoutItem(DanmuItem item, float contentWidth, float textHeight) {
        item.extraHeight = textHeight;
        contentWidth += 2 * item.colorIndex;

        item.height = textHeight + item.colorIndex + DanmuItem.largeSpacing;
        item.width = contentWidth + item.getMaxWidth() + item.height;
    }

    @Override
    public void drawDanmu(Canvas canvas) {
        draw(canvas);
    }

    @Override
    public DanmuManager getDanmuManager() {
        return this;
    }

    public void setCallback(DanmuHandler callback) {
        mCallback = callback;
    }

    public enum PlayState {
        start, stop, pause, hide
    }

    /**
     * Draw loop: in the start state each pass renders through the callback, the other states wait
     * on mPauseLock, and then the rest of the 16 ms frame is slept out. With no callback the start
     * state renders nothing and only paces.
     */
    @Override
    public void run() {
        while (!mReleased) {
            boolean next = true;
            Logs.i(mLoopCount + " one loop time2 ----> state = " + getState() + " " + this);
            // Turns the timestamp from the previous pass into elapsed time.
            mFrameTime = System.currentTimeMillis() - mFrameTime;
            switch (getState()) {
                case start:
                    if (mCallback != null) {
                        try {

                            // The callback may return a different canvas, which is kept for the
                            // next pass.
                            mCanvas = mCallback.sendRender(mCanvas);
                            mCallback.sendInvalidate(mCanvas);
                            DanmuItem[] items = mItems;
                            for (DanmuItem item1 : items) {
                                if (item1 != null) {
                                    next = false;
                                    break;
                                }
                            }

                            // With every slot and the pinned item empty, waits with no timeout
                            // until the scheduler places an item or the state changes.
                            if (next&&mCurrentItem == null) {
                                synchronized (mPauseLock) {
                                    mPauseLock.wait();
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    }
                    break;
                case stop:
                    try {
                        synchronized (mPauseLock) {
                            // Stop waits at most a second, after which the loop ends.
                            mPauseLock.wait(1000);
                        }
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    break;
                case pause:
                    try {
                        synchronized (mPauseLock) {
                            mPauseLock.wait();
                        }
                    } catch (InterruptedException e1) {
                        e1.printStackTrace();
                    }
                    break;
                case hide:
                    //隐藏弹幕，重绘一次后等待
                    if (mCallback != null) {
                        // Hide renders once, which draw() turns into a cleared canvas, then waits
                        // for show() or resume(); a null canvas from the callback keeps the old
                        // one.
                        Canvas canvas = mCallback.sendRender(mCanvas);
                        if (canvas != null) {
                            mCanvas = canvas;
                        }
                        mCallback.sendInvalidate(mCanvas);
                    }
                    try {
                        synchronized (mPauseLock) {
                            mPauseLock.wait();
                        }
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    break;
            }

            try {
                // A pass that already took 16 ms or more starts the next one at once and skips the
                // stop check below; otherwise it waits the remainder, e.g. a 6 ms pass waits 10
                // ms, and a notify on mPauseLock cuts that wait short.
                if (mFrameTime >= sTagUnused) {
                    mFrameTime = System.currentTimeMillis();
                    continue;
                }
                synchronized (mPauseLock) {
                    mPauseLock.wait((long) (sTagUnused - mFrameTime));
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            mFrameTime = System.currentTimeMillis();

            // Leaving here ends the draw thread. A later start() creates a new one.
            if (getState() == PlayState.stop) {
                break;
            }
        }
        // Cleared so start() knows to launch a new thread.
        mDrawThread = null;
    }

    /**
     * Scheduler loop on its own thread: pins pending items, fills free slots from mQueue and hands
     * items whose renderState is 1 to drawImmediately() again. It sleeps up to a second between
     * passes, and with no work or a state other than start it first waits on mItemLock until
     * notified.
     */
    public class DanmuScheduler implements Runnable {

        @Override
        public void run() {
            while (!mReleased) {
                // This wait has no timeout, so adding an item, start(), resume() or release() is
                // what ends it.
                if (mPendingQueue.isEmpty() && mQueue.isEmpty() || getState() != PlayState.start) {
                    synchronized (mItemLock) {
                        try {
                            mItemLock.wait();
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
                mLoopCount++;


                if (!mPendingQueue.isEmpty()) {
                    //当前置顶弹幕为空或已移出屏幕时，取出下一条延迟弹幕展示在第一行
                    if (mCurrentItem == null || mCurrentItem.isOffScreen()) {
                        mCurrentItem = mPendingQueue.poll();
                        mCurrentItem.positionY = 10;
                        mHelper.drawImmediately(mCurrentItem);
                    }
                }

                if (mCurrentItem != null && mCurrentItem.renderState == 1) {
                    mHelper.drawImmediately(mCurrentItem);
                }

                // The row count is refreshed from the pinned item's height; with no pinned item
                // the previous count stays.
                computeMaxRows(mCurrentItem);
                mTextPaint.setTypeface(Typeface.SANS_SERIF);
                //将下一条该展示的弹幕放入队列
                if (!mQueue.isEmpty()) {
                    //从上到下
                    for (int i = 0; i < mItems.length; i++) {

                        // Flags are recomputed before every slot, so an item placed in an earlier
                        // slot this pass already marks its row busy.
                        clearRowFlags();
                        DanmuItem item = mItems[i];

                        // With 6 rows, slots 0, 6, 12 and 18 share row 0; a slot is refilled only
                        // if its own item is gone or off screen and its row is free.
                        int row = mMaxRows == 0 ? 0 : i % mMaxRows;
                        boolean rowOccupied = isRowOccupied(row);
                        if (item != null && !item.isOffScreen() || rowOccupied) {
                            if (item != null && item.renderState == 1) {
                                mHelper.drawImmediately(item);
                            }
                            continue;
                        } else {
                            if (item != null) {
                                // The old off-screen item is recycled before its slot is
                                // overwritten.
                                updateRowFlag(item);
                            }
                            try {
                                // pollNextItem() returns null when the queue is empty, leaving the
                                // slot empty.
                                mItems[i] = pollNextItem();
                                item = mItems[i];
                                if (item != null) {
                                    // Rows are stacked one item height apart from y 10, with the
                                    // row count taken from this item's height; height 60 in slot 8
                                    // with 6 rows gives y 60 * 2 + 10 = 130.
                                    item.positionY = item.height * (i % computeMaxRows(item)) + 10;
                                }

                                synchronized (mPauseLock) {
                                    // Wakes the draw thread in case it is waiting with nothing to
                                    // draw.
                                    mPauseLock.notify();
                                }
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                    }

                }


                try {
                    synchronized (mItemLock) {
                        mItemLock.wait(1000);
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            // Cleared when the loop ends after release.
            mScheduler = null;
        }

        /**
         * Marks a row busy while any of its items still reaches past the view width less one item
         * height, so the next item enters only once the last one has fully come in and left a gap
         * of one height. With a 1080 px view and an item 400 wide and 60 high starting at x 1080,
         * the row stays busy until x + 400 <= 1020, that is x <= 620. Row 0 is busy whenever there
         * is a pinned item.
         */
        private void clearRowFlags() {
            for (Map.Entry<Integer, Boolean> entry : mRowOccupied.entrySet()) {
                mRowOccupied.put(entry.getKey(), false);
            }
            if (mMaxRows != 0) {
                for (int j = 0; j < mItems.length; j++) {
                    int row = j % mMaxRows;
                    DanmuItem timelineItem = mItems[j];
                    if (timelineItem != null) {
                        if ((timelineItem.positionX + timelineItem.width) > (getWidth() - timelineItem.height)) {
                            // Safe boundary: item.right < (screen_width - item.height)
                            mRowOccupied.put(row, true);
                        }
                    }
                }
            }
            if (mCurrentItem != null) {
                mRowOccupied.put(0, true);
            }
        }

        /**
         * Takes the next queued item, starts it at the right edge with x equal to the view width,
         * and looks up an avatar in sBitmapCache by content when it has none. hidden records
         * whether an avatar bitmap was found; the bitmap itself is not stored on the item. The
         * item then goes to the renderer, and draw() skips it until its renderedBitmap exists.
         */
        private DanmuItem pollNextItem() {

            DanmuItem item = null;
            try {
                item = mQueue.poll();
                if (item == null) {
                    return null;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            item.positionX = mWidth;
            Bitmap bmp = item.avatarBitmap != null && !item.avatarBitmap.isRecycled() ? item.avatarBitmap : null;
            if (bmp == null) {
                if (item.content != null) {
                    try {
                        if (sBitmapCache.getMemoryCache2()!=null) {
                            bmp =sBitmapCache.getMemoryCache2().get(item.content);
                        }
                    } catch (OutOfMemoryError ex) {
                        sBitmapCache.getMemoryCache2().clear();
                        ImageLoader.getInstance().clearMemoryCache();
                    }
                }
            }

            if (bmp != null) {
                item.hidden = true;
            } else {
                if (item.content != null) {
                    int state = item.renderState;
                }
                item.hidden = false;
            }
            item.textWidth = DanmuManager.this.getWidth();
            item.extraWidth = DanmuManager.this.getHeight();
            mHelper.drawImmediately(item);

            return item;
        }

    }

    /**
     * Rows with no entry count as free.
     */
    private boolean isRowOccupied(int rowIndex) {
        boolean flag = false;
        if (mRowOccupied.get(rowIndex) != null) {
            flag = mRowOccupied.get(rowIndex);
        }
        return flag;
    }

    /**
     * Rows that fit at the item's height plus a 10 px gap; a 600 px view and a 90 px item give 6.
     * Returns the old value when item is null.
     */
    private int computeMaxRows(DanmuItem item) {
        if (item != null) {
            mMaxRows = (int) (getHeight() / (item.height + 10));
        }
        return mMaxRows;
    }

    /**
     * Decodes the placeholder and passes it through BitmapCompressUtil.compress(), whose callback
     * empties the ImageLoader and ImageFetcher memory caches.
     */
    public static Bitmap getDefaultBitmap() {
        if (sDefaultBitmap == null || sDefaultBitmap.isRecycled()) {
            sDefaultBitmap = BitmapFactory.decodeResource(com.ixronix.android.app.AppConfig.getApplication().getResources(), R.drawable.pic_default_200_200);
            sDefaultBitmap = com.garvobex.utils.bitmaputils.BitmapCompressUtil.compress(sDefaultBitmap, new com.ixronix.android.utils.BitmapUtils.CacheClearCallback() {

                @Override
                public void clearCaches() {
                    ImageLoader.getInstance().clearMemoryCache();
                    com.garvobex.utils.bitmaputils.ImageFetcher.getDefaultInstance(com.ixronix.android.app.AppConfig.getApplication()).getMemoryCache2().clear();
                }
            });
        }
        return sDefaultBitmap;
    }


    /**
     * Reads the display density on first use and keeps it for later calls.
     */
    private static float loadDensity() {
        if (sDensity == -1) {
            sDensity = com.ixronix.android.app.AppConfig.getApplication().getResources().getDisplayMetrics().density;
        }
        return sDensity;
    }
}
