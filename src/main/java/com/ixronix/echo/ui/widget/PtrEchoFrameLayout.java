/*
 * Pull-to-refresh frame with its own header. While the user pulls, the header shows a still frame
 * chosen from the pulled distance, and during the refresh it plays a looping GIF. init builds the
 * header and registers the layout as its own UI handler, so the library's reset, begin, complete
 * and position callbacks switch between the two images. The frame also acts as a nested-scrolling
 * parent and child: scrolls and flings it receives are passed upward through its child helper. An
 * optional PtrHandler lets touches skip the pull logic while a refresh is not allowed.
 */
package com.ixronix.echo.ui.widget;

import android.content.Context;
import android.support.v4.view.NestedScrollingChild;
import android.support.v4.view.NestedScrollingChildHelper;
import android.support.v4.view.NestedScrollingParentHelper;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.ixronix.android.utils.ViewUtils;
import com.ixronix.echo.R;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.PtrUIHandler;
import in.srain.cube.views.ptr.indicator.PtrIndicator;
import pl.droidsonroids.gif.GifDrawable;

import java.io.IOException;

public class PtrEchoFrameLayout extends PtrFrameLayout implements NestedScrollingChild,
        PtrUIHandler {
    private static final String logTag = "RefreshHeader";
    /**
     * The header is 80dp high, and its width keeps a 400:150 ratio using integer math. For
     * example, 240px high gives 240*400/150 = 640px wide.
     */
    private static final int headerHeight = ViewUtils.dp2Px(80.0F);
    private static final int headerWidth = headerHeight * 400 / 150;
    /**
     * Frames are shown in order as the pull grows; updatePullAnimation maps the distance to a
     * 1-based position in this list.
     */
    private static final int[] pullAnimFrames = new int[]{R.drawable.ic_pull_anim_1, R.drawable.ic_pull_anim_2, R.drawable.ic_pull_anim_3,
            R.drawable.ic_pull_anim_4, R.drawable.ic_pull_anim_5, R.drawable.ic_pull_anim_6, R.drawable.ic_pull_anim_7,
            R.drawable.ic_pull_anim_8, R.drawable.ic_pull_anim_9, R.drawable.ic_pull_anim_10, R.drawable.ic_pull_anim_11,
            R.drawable.ic_pull_anim_12, R.drawable.ic_pull_anim_13, R.drawable.ic_pull_anim_14};
    private NestedScrollingParentHelper parentScrollHelper;
    private NestedScrollingChildHelper childScrollHelper;
    private ImageView pullImageView;
    private ImageView refreshImageView;
    private GifDrawable refreshGif;
    /**
     * Holds the last frame applied, so the background is set only when the frame changes. It
     * starts at 0, so the first update always sets a frame.
     */
    private int currentFrameRes;
    private PtrHandler ptrHandler;
    /**
     * These two arrays are reused on every nested scroll event instead of being allocated each
     * time.
     */
    private final int[] scrollConsumed = new int[2];
    private final int[] scrollOffset = new int[2];

    public PtrEchoFrameLayout(Context context) {
        // All constructors pass the application context to the superclass, so the header views
        // built in init get that context.
        super(context.getApplicationContext());
        init();
    }

    public PtrEchoFrameLayout(Context context, AttributeSet attrs) {
        super(context.getApplicationContext(), attrs);
        init();
    }

    public PtrEchoFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context.getApplicationContext(), attrs, defStyle);
        init();
    }

    private void init() {
        parentScrollHelper = new NestedScrollingParentHelper(this);
        childScrollHelper = new NestedScrollingChildHelper(this);
        // This must come after the child helper is created, because the overridden
        // setNestedScrollingEnabled writes to that helper.
        setNestedScrollingEnabled(true);
        Context context = getContext();
        FrameLayout headerLayout = new FrameLayout(context);

        pullImageView = new ImageView(context);
        refreshImageView = new ImageView(context);
        // If the GIF fails to load, refreshGif stays null and the refresh image has no background.
        // The null checks when starting and stopping the GIF cover this case.
        try {
            refreshGif = new GifDrawable(getResources(), R.raw.pull_refresh_anim);
            refreshGif.setSpeed(2.0f);
            ViewUtils.setBackground(refreshImageView, refreshGif);
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Both images share one set of layout params, centred at the top of the header, and at
        // most one of them is made visible at a time.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(headerWidth, headerHeight);
        params.gravity = Gravity.CENTER_HORIZONTAL;
        headerLayout.addView(pullImageView, params);
        headerLayout.addView(refreshImageView, params);

        setHeaderView(headerLayout);
        setEnabledNextPtrAtOnce(true);
        addPtrUIHandler(this);
        // Both images stay hidden until the first pull moves the header.
        hideViews();
    }

    @Override
    public void onUIReset(PtrFrameLayout frame) {
        hideViews();
    }

    private void hideViews() {
        pullImageView.setVisibility(View.GONE);
        refreshImageView.setVisibility(View.GONE);
    }

    @Override
    public void onUIRefreshPrepare(PtrFrameLayout frame) {
        Log.i(logTag, "onUIRefreshPrepare: ");
    }

    @Override
    public void onUIRefreshBegin(PtrFrameLayout frame) {
        Log.i(logTag, "onUIRefreshBegin: ");
        // The pull frame is hidden before the GIF is shown, so only the refresh animation is
        // visible during the refresh.
        pullImageView.setVisibility(View.GONE);
        showRefreshAnimation();
    }

    @Override
    public void onUIRefreshComplete(PtrFrameLayout frame) {
        if (refreshGif != null) {
            refreshGif.stop();
        }
        refreshImageView.setVisibility(View.GONE);
    }

    @Override
    public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator ptrIndicator) {
        // For every status except 3, the pull frame follows the header's last Y position.
        if (3 != status) {
            updatePullAnimation(ptrIndicator.getLastPosY());
        }
    }

    // Picks the pull frame in proportion to the pulled distance, clamped to the frame list.
    private void updatePullAnimation(int position) {
        pullImageView.setVisibility(View.VISIBLE);
        int len = pullAnimFrames.length;
        // position*len is an integer product that is then divided by the float height. For
        // example, with a header of 240px, position 120 gives 120*14/240 = 7, which is frame 7.
        // Position 0 is clamped to 1, and position 480 gives 28, which is clamped to 14.
        int index = (int) (position * len / (headerHeight * 1.0F));
        Log.i(logTag, "animPull: position " + index);
        if (index <= 0) {
            index = 1;
        } else if (index > len) {
            index = len;
        }
        // The index is 1-based after clamping, hence the -1.
        int res = pullAnimFrames[index - 1];
        if (currentFrameRes != res) {
            currentFrameRes = res;
            pullImageView.setBackgroundResource(res);
        }
    }

    private void showRefreshAnimation() {
        refreshImageView.setVisibility(View.VISIBLE);
        if (refreshGif != null) {
            refreshGif.start();
        }
    }

    /**
     * The argument is ignored.
     */
    public void setLastUpdateTimeRelateObject(Object object) {
    }

    public void setEchoPtrHandler(PtrHandler ptrHandler) {
        this.ptrHandler = ptrHandler;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        // Skip the pull-to-refresh handling when the handler refuses a refresh.
        if (ptrHandler != null && !ptrHandler.checkCanDoRefresh(this, mContent, null)) {
            return dispatchTouchEventSupper(e);
        }
        // With no handler set, every touch goes through the pull-to-refresh logic.
        return super.dispatchTouchEvent(e);
    }

    @Override
    public boolean onStartNestedScroll(View child, View target, int nestedScrollAxes) {
        // Only vertical nested scrolls are accepted, and only while the view is enabled.
        return isEnabled() && (nestedScrollAxes & ViewCompat.SCROLL_AXIS_VERTICAL) != 0;
    }

    @Override
    public void onNestedScrollAccepted(View child, View target, int nestedScrollAxes) {
        parentScrollHelper.onNestedScrollAccepted(child, target, nestedScrollAxes);
        // After accepting as a parent, the view starts its own vertical nested scroll as a child,
        // so the scroll chain reaches any outer parent.
        startNestedScroll(nestedScrollAxes & ViewCompat.SCROLL_AXIS_VERTICAL);
    }

    @Override
    public void onNestedPreScroll(View target, int dx, int dy, int[] consumed) {
        // Only the part not yet consumed is offered to the outer parent, and what it takes is
        // added to consumed. For example, dy 30 with 10 already consumed offers 20; if the parent
        // takes 15, consumed[1] becomes 25. The view itself consumes nothing here.
        int dx2 = dx - consumed[0];
        int dy2 = dy - consumed[1];
        int[] offset = scrollOffset;

        if (dispatchNestedPreScroll(dx2, dy2, offset, null)) {
            consumed[0] += offset[0];
            consumed[1] = offset[1] + consumed[1];
        }
    }

    @Override
    public int getNestedScrollAxes() {
        return parentScrollHelper.getNestedScrollAxes();
    }

    @Override
    public void onStopNestedScroll(View target) {
        // Ends the nested scroll on both sides, as parent and as child.
        parentScrollHelper.onStopNestedScroll(target);
        stopNestedScroll();
    }

    @Override
    public void onNestedScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed,
                               int dyUnconsumed) {
        // The received amounts are passed upward unchanged, with scrollConsumed used as the window
        // offset output.
        dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, scrollConsumed);
    }

    protected boolean scrollByOffset(float y) {
        // The content scrolls by -y, truncated toward zero, so 2.7 becomes a 2px scroll back. The
        // method always returns true.
        scrollBy(0, (int) -y);
        return true;
    }

    @Override
    public void setNestedScrollingEnabled(boolean enabled) {
        // Nested scrolling state lives only in the child helper; the methods below forward to it.
        childScrollHelper.setNestedScrollingEnabled(enabled);
    }

    @Override
    public boolean isNestedScrollingEnabled() {
        return childScrollHelper.isNestedScrollingEnabled();
    }

    @Override
    public boolean startNestedScroll(int axes) {
        return childScrollHelper.startNestedScroll(axes);
    }

    @Override
    public void stopNestedScroll() {
        childScrollHelper.stopNestedScroll();
    }

    @Override
    public boolean hasNestedScrollingParent() {
        return childScrollHelper.hasNestedScrollingParent();
    }

    @Override
    public boolean dispatchNestedScroll(int dxConsumed, int dyConsumed, int dxUnconsumed,
                                        int dyUnconsumed, int[] offsetInWindow) {
        return childScrollHelper.dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow);
    }

    @Override
    public boolean dispatchNestedPreScroll(int dx, int dy, int[] consumed, int[] offsetInWindow) {
        return childScrollHelper.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow);
    }

    @Override
    public boolean onNestedPreFling(View target, float velocityX, float velocityY) {
        // Pre-flings and flings received as a parent are passed up as a child, and this view does
        // not consume them itself.
        return childScrollHelper.dispatchNestedPreFling(velocityX, velocityY);
    }

    @Override
    public boolean onNestedFling(View target, float velocityX, float velocityY, boolean consumed) {
        return childScrollHelper.dispatchNestedFling(velocityX, velocityY, consumed);
    }

    @Override
    public boolean dispatchNestedFling(float velocityX, float velocityY, boolean consumed) {
        return childScrollHelper.dispatchNestedFling(velocityX, velocityY, consumed);
    }

    @Override
    public boolean dispatchNestedPreFling(float velocityX, float velocityY) {
        return childScrollHelper.dispatchNestedPreFling(velocityX, velocityY);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Every child is removed on detach, the header included; init is the only place the header
        // is added.
        removeAllViews();
    }
}
