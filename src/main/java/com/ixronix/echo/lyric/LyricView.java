/*
 * Draws lyrics by handing drawing, touch handling, time tracking and sizing to a renderer object:
 * a LyricView2, or a NoScrollLyricView for lyrics whose type is not 1. Style setters keep their
 * values in fields and also push them to the current renderer, so a renderer built later in setLrc
 * gets the same settings. setLyricUrl loads lyrics asynchronously and passes them to setLrc on the
 * main thread. onMeasure and onLayout size and place the renderer, and onDraw asks it to draw. The
 * renderer starts and stops flings through the FlingController callbacks, and computeScroll feeds
 * the Scroller's positions back into it.
 */
package com.ixronix.echo.lyric;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.support.v4.view.ViewConfigurationCompat;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Scroller;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class LyricView extends View implements FlingController {

    private TextPaint textPaint;

    /** high light color */
    private int playTextColor;
    /** normal color */
    private int unPlayTextColor;
    /** normal text size */
    private int textSize;
    /** high light text size */
    private int playTextSize;
    /** view width */
    private int viewWidth;
    /** view height */
    private int viewHeight;

    /**
     * Top edge of the renderer's frame, set in onLayout from lineCount and pointAtIndex.
     */
    private float lineY;

    private int touchSlop;
    /** show line count*/
    private int lineCount = 3;
    /** point at color */
    private int pointAtColor;
    /** normal text color */
    private int textColor;
    private LyricInfo lrc;
    private boolean needLayout = true;
    private Scroller scroller;
    private int lineHeight;
    /**
     * Index of the focus line within lineCount lines; -1, set by setShowCount, switches onLayout
     * to its centering rule.
     */
    private int pointAtIndex;
    private LyricView2 lrcRenderer;
    private boolean flinging = false;
    private Subscription lyricSubscription;

    public LyricView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public LyricView(Context context) {
        this(context, null);
    }

    public LyricView(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void init() {
        textPaint = new TextPaint();
        textPaint.setAntiAlias(true);
        playTextColor = Color.GREEN;
        unPlayTextColor = Color.WHITE;
        pointAtColor = Color.LTGRAY;
        textColor = Color.GRAY;
        textSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16,
                getResources().getDisplayMetrics());
        playTextSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18,
                getResources().getDisplayMetrics());
        textPaint.setTextSize(textSize);
        scroller = new Scroller(getContext());

        ViewConfiguration configuration = ViewConfiguration.get(getContext());
        touchSlop = ViewConfigurationCompat.getScaledPagingTouchSlop(configuration);

        lrcRenderer = new LyricView2();
        lrcRenderer.setOrientation(1);
        lrcRenderer.setTextSize(textSize);
        lrcRenderer.setGradientStartColor(playTextColor);
        lrcRenderer.setSelectColor(unPlayTextColor);
        lrcRenderer.setHighlightTextSize(playTextSize);
        lrcRenderer.setTouchSlop(touchSlop);
        lrcRenderer.setPlayedColor(pointAtColor);
        lrcRenderer.setNotNowColor(textColor);
        // lineHeight is still 0 here; setLineHeight pushes the real value later.
        lrcRenderer.setRowHeight(lineHeight);
        lrcRenderer.setLayout(lineCount, pointAtIndex);
        // Registering this view as the scroll listener is how the renderer reaches fling and
        // stopFling.
        lrcRenderer.setScrollListener(this);

    }


    public void clearLrc() {
        lrc = null;
        // Unlike setLrc(null), this also empties the renderer, so the old lyrics stop drawing.
        lrcRenderer.setLyricInfo(null);
        postInvalidate();
    }


    public void setLyricUrl(String url) {
        // Cancelling the previous load keeps an older response from replacing the lyrics of the
        // newer URL; null results are skipped.
        if (lyricSubscription != null) {
            lyricSubscription.unsubscribe();
        }
        lyricSubscription = LyricLoader.create().loadLyric(url)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(info -> {
                    if (info != null) {
                        setLrc(info);
                    }
                });
    }


    /**
     * Reapplies the stored lyrics; for types other than 1 this builds a fresh renderer in place of
     * the current one.
     */
    public void reloadLrc() {
        if (lrc != null) {
            setLrc(lrc);
        }
    }


    public void setLrc(LyricInfo lrc) {
        this.lrc = lrc;
        // A null only clears the field; the renderer keeps showing its previous lyrics.
        if (lrc == null) {
            return;
        }
        // Type 1 keeps the current renderer, while any other type gets a new NoScrollLyricView
        // configured from the stored fields. Nothing swaps back afterwards, so a later type 1
        // lyric also uses that NoScrollLyricView.
        if (lrc.getType() != 1) {
            lrcRenderer = new NoScrollLyricView();
            lrcRenderer.setOrientation(1);
            lrcRenderer.setTextSize(textSize);
            lrcRenderer.setGradientStartColor(playTextColor);
            lrcRenderer.setSelectColor(unPlayTextColor);
            lrcRenderer.setHighlightTextSize(playTextSize);
            lrcRenderer.setTouchSlop(touchSlop);
            lrcRenderer.setPlayedColor(pointAtColor);
            lrcRenderer.setNotNowColor(textColor);
            lrcRenderer.setRowHeight(lineHeight);
            lrcRenderer.setLayout(lineCount, pointAtIndex);
            lrcRenderer.setScrollListener(this);
        }
        lrcRenderer.setLyricInfo(lrc);
        // requestLayout re-runs onMeasure and onLayout, so the frame fits the new lyrics.
        requestLayout();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        postInvalidate();
        // The redraw is posted before forwarding, and the renderer's return value decides whether
        // this view keeps receiving the gesture.
        return lrcRenderer.onTouchEvent(event);
    }


    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        int widthMode = View.MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = View.MeasureSpec.getSize(widthMeasureSpec);

        int heightMode = View.MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = View.MeasureSpec.getSize(heightMeasureSpec);

        int expectWidth = 0;
        int expectHeight = heightSize;

        // The renderer is measured first because its width and row heights feed the size chosen
        // below.
        lrcRenderer.measure();
        lrcRenderer.setBounds(0F, 0F, 0F, 0F);

        // For width, EXACTLY takes the spec size, AT_MOST takes the renderer's width without
        // applying the spec limit, and UNSPECIFIED takes the screen width. Height follows the same
        // pattern, using the height of lineCount rows for AT_MOST.
        if (widthMode == View.MeasureSpec.EXACTLY) {
            expectWidth = widthSize;
        } else {
            expectWidth = getResources().getDisplayMetrics().widthPixels;
            if (widthMode == View.MeasureSpec.AT_MOST) {
                expectWidth = (int) lrcRenderer.getWidth();
            }
        }
        if (heightMode != View.MeasureSpec.EXACTLY) {
            expectHeight = getResources().getDisplayMetrics().heightPixels;
            if (heightMode == View.MeasureSpec.AT_MOST) {
                expectHeight = (int) lrcRenderer.heightOfRows(lineCount);
            }
        }
        setMeasuredDimension(expectWidth, expectHeight);
        viewWidth = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        viewHeight = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();

    }

    @Override
    protected void onLayout(final boolean changed, final int left, final int top, final int right,
            final int bottom) {

        // Centers the renderer horizontally inside the laid-out width.
        float pleft = (right - left - lrcRenderer.getWidth()) / 2.0f;

        // Integer arithmetic on a 300 px view: with -1 and 3 lines, lineY = 300 * 2 / 3 = 200, and
        // with 4 lines it is 150; with pointAtIndex 2 and 3 lines it is 2 * 300 / 3 = 200.
        if (pointAtIndex == -1) {
            if (lineCount % 2 == 0) {
                lineY = (bottom - top) / 2;
            } else {
                lineY = (bottom - top) * ((lineCount + 1) / 2) / lineCount;
            }
        } else {
            lineY = pointAtIndex * (bottom - top) / lineCount;
        }

        // The frame's top edge sits on lineY, so the focus line position decides where the
        // renderer starts.
        lrcRenderer.setFrame(pleft, lineY, pleft + lrcRenderer.getWidth(), lineY + lrcRenderer.getHeight());
        needLayout = false;
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    protected void onDraw(final Canvas canvas) {
        lrcRenderer.draw(canvas);
    }


    public void seekTo(long position) {
        lrcRenderer.onTimeChanged(position);
        postInvalidate();
    }

    public void onSeek(long position) {

    }


    @Override
    public void computeScroll() {
        // While the Scroller runs, each frame scrolls the renderer and invalidates to schedule the
        // next step; once it stops, endDrag is called once for a fling that had been started.
        if (scroller.computeScrollOffset()) {
            lrcRenderer.scrollTo(scroller.getCurrX(), scroller.getCurrY());
            invalidate();
        } else {
            if (flinging) {
                lrcRenderer.endDrag();
            }
            flinging = false;
        }
    }


    @Override
    public void fling(final int startX, final int startY, final int velocityX, final int velocityY,
            final int minX, final int maxX, final int minY, final int maxY) {
        // The flag lets computeScroll tell a finished fling from an idle Scroller.
        flinging = true;
        scroller.fling(startX, startY, velocityX, velocityY, minX, maxX, minY, maxY);
    }


    @Override
    public void stopFling() {
        // Aborting finishes the Scroller, so the next computeScroll ends the drag if a fling was
        // running.
        scroller.abortAnimation();
    }

    /**
     * Each setter below stores its value for future renderers and forwards it to the current one.
     */
    public void setTextSize(int textSize) {
        this.textSize = textSize;
        if (lrcRenderer != null) {
            lrcRenderer.setTextSize(textSize);
        }
    }


    /**
     * Mapping to the renderer: playTextColor is the gradient start, unPlayTextColor the select
     * color, pointAtColor the played color and textColor the not-now color.
     */
    public void setPlayTextColor(int color) {
        playTextColor = color;
        if (lrcRenderer != null) {
            lrcRenderer.setGradientStartColor(color);
        }
    }


    public void setUnPlayTextColor(int color) {
        unPlayTextColor = color;
        if (lrcRenderer != null) {
            lrcRenderer.setSelectColor(color);
        }
    }


    public void setPlayTextSize(int playTextSize) {
        this.playTextSize = playTextSize;
        if (lrcRenderer != null) {
            lrcRenderer.setHighlightTextSize(playTextSize);
        }
    }


    public void setPointAtColor(int color) {
        this.pointAtColor = color;
        if (lrcRenderer != null) {
            lrcRenderer.setPlayedColor(color);
        }
    }


    public void setLineCount(int lineCount, int pointAtIndex) {
        this.pointAtIndex = pointAtIndex;
        this.lineCount = lineCount;
        if (lrcRenderer != null) {
            lrcRenderer.setLayout(lineCount, pointAtIndex);
        }
    }

    public void setShowCount(int lineCount) {
        // -1 makes onLayout place the focus line by its centering rule.
        setLineCount(lineCount, -1);
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
        if (lrcRenderer != null) {
            lrcRenderer.setNotNowColor(textColor);
        }
    }

    public int getLineHeight() {
        return lineHeight;
    }

    public void setLineHeight(int height) {
        this.lineHeight = height;
        if (lrcRenderer != null) {
            lrcRenderer.setRowHeight(height);
        }
    }


    /**
     * Fades the top and bottom bands of a bitmap by rewriting pixel alpha. Each band is height /
     * (lineCount - 1) rows, so lineCount must be above 1. Example: height 200 with 3 lines gives
     * 100-row bands and a step of 1% per row. The first bottom row gets 99% (alpha 252) and the
     * last gets 0%, while the top band rises from 1% at row 0 to 100% at row 99.
     */
    public Bitmap applyFadeMask(Bitmap src) {
        int[] pixels = new int[src.getWidth() * src.getHeight()];
        src.getPixels(pixels, 0, src.getWidth(), 0, 0, src.getWidth(), src.getHeight());
        float topFadingLength = src.getHeight() / (lineCount - 1);
        float bottomFadingLength = src.getHeight() / (lineCount - 1);
        float alphaStep = 100.0f / bottomFadingLength;

        int bottom = src.getWidth() * (src.getHeight() - (int) bottomFadingLength);
        float alpha = 100.0f;
        float a = 255;
        for (int i = bottom; i < pixels.length; i++) {
            if (i % src.getWidth() == 0) {
                alpha -= alphaStep;
                a = (alpha) * 255f / 100.0f;
            }
            if (pixels[i] != 0) {
                // Only fully zero pixels are skipped; the others keep their RGB, and their alpha
                // is replaced, not multiplied.
                pixels[i] = ((int) a) << 24 | pixels[i] & 0xFFFFFF;
            }
        }
        int top = src.getWidth() * (int) topFadingLength;
        alpha = 0;
        for (int i = 0; i < top; ++i) {
            if (i % src.getWidth() == 0) {
                alpha += alphaStep;
                a = alpha * 255f / 100.0f;
            }
            if (pixels[i] != 0) {
                pixels[i] = ((int) a) << 24 | pixels[i] & 0x00FFFFFF;
            }
        }
        // Returns a new ARGB_8888 bitmap built from the edited array; src is only read.
        return Bitmap.createBitmap(pixels, src.getWidth(), src.getHeight(),
                Bitmap.Config.ARGB_8888);
    }
}
