/*
 * Drives a trim bar where two drag handles narrow a selected time range inside a total duration.
 * Each handle sets the pixel width of a cover view. Times are derived in proportion to trackWidth:
 * start = leftWidth·total/trackWidth and end = total − rightWidth·total/trackWidth. A draggable
 * indicator inside the selection sets an absolute progress time, reported through SeekListener,
 * and handle presses and releases go to TrimCallback. setTotal should run before any dragging,
 * because until then total and minHandleWidth are zero.
 */
package com.ixronix.echo.ui2.ugc.filter;

import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixronix.android.utils.DateUtils;
import com.ixronix.android.utils.Logs;
import com.ixronix.android.utils.ViewUtils;
import com.ixronix.echo.R;

public class TrimBarHolder {

    static final String TAG            = "UgcHeaderHolder";
    /**
     * Shortest allowed selection, in the same unit as total. setTotal converts it into the pixel
     * width minHandleWidth.
     */
    public static final int    MIN_DURATION = 5 * 1000;
    public static final int    MAX_DURATION = 40 * 1000;
    View                rootView;
    View                leftCover;
    View                rightCover;
    View                leftController;
    View                rightController;
    View                indicator;
    View                indicatorContainer;
    TextView            startTimeView;
    TextView            endTimeView;
    /**
     * total, startTime, endTime and progress share one time unit. The start and end time labels
     * are formatted with DateUtils.formatMinuteSecond.
     */
    int                 total;
    int                 startTime;
    int                 endTime;
    /**
     * trackWidth is the screen width minus sideMargin. leftWidth and rightWidth mirror the two
     * cover widths, so the selection spans trackWidth − leftWidth − rightWidth pixels.
     */
    int trackWidth;
    int leftWidth;
    int rightWidth;
    int indicatorWidth;
    /**
     * Subtracted from raw screen x to turn a touch position into a cover width: leftPadding from
     * the left edge, rightPadding from the right edge.
     */
    int leftPadding;
    int rightPadding;
    int sideMargin;
    int screenWidth;
    int minHandleWidth;
    /**
     * Absolute time, not an offset from startTime. moveIndicator and setProgress both add or
     * subtract startTime when mapping to the indicator margin.
     */
    int progress;

    TrimCallback        callback;

    /**
     * Pixel sizes and screen width are read before initViews, because the touch handlers and
     * initTrackWidth use them.
     */
    public TrimBarHolder(View root) {
        this.indicatorWidth = ViewUtils.dp2Px(2.0F);
        this.leftPadding = ViewUtils.dp2Px(60.0F);
        this.rightPadding = ViewUtils.dp2Px(20.0F);
        this.sideMargin = ViewUtils.dp2Px(100.0F);
        this.screenWidth = ViewUtils.getWidth();
        rootView = root;
        initViews();
        initTrackWidth();
    }

    public int getStartTime() {
        return startTime;
    }

    /**
     * Updates only the field and its label, without moving any cover. The handle drags call this
     * through updateStartTime.
     */
    public void setStartTime(int startTime) {
        this.startTime = startTime;
        startTimeView.setText(DateUtils.formatMinuteSecond(startTime));
    }

    public int getEndTime() {
        return endTime;
    }

    public void setEndTime(int endTime) {
        this.endTime = endTime;
        endTimeView.setText(DateUtils.formatMinuteSecond(this.endTime));
    }

    SeekListener listener;

    public SeekListener getListener() {
        return listener;
    }

    public void setListener(SeekListener listener) {
        this.listener = listener;
    }

    public TrimCallback getCallback() {
        return callback;
    }

    public void setCallback(TrimCallback callback) {
        this.callback = callback;
    }

    private void initViews() {
        leftCover = rootView.findViewById(R.id.left_cover);
        rightCover = rootView.findViewById(R.id.right_cover);
        leftController = rootView.findViewById(R.id.left_controller);
        rightController = rootView.findViewById(R.id.right_controller);
        indicator = rootView.findViewById(R.id.indicator);
        indicatorContainer = rootView.findViewById(R.id.indicator_container);
        startTimeView = (TextView) rootView.findViewById(R.id.start_time_tv);
        endTimeView = (TextView) rootView.findViewById(R.id.end_time_tv);

        // Returning true on ACTION_DOWN keeps the later MOVE and UP events of the gesture coming
        // to this listener.
        leftController.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        if (callback != null) {
                            callback.onLeftTouchDown();
                        }
                        return true;
                    case MotionEvent.ACTION_UP:
                        if (callback != null) {
                            callback.onLeftTouchUp();
                        }
                        // Releasing a handle moves the indicator back to the selection start and
                        // sets progress to startTime.
                        resetIndicator();
                        return true;
                    case MotionEvent.ACTION_MOVE:
                        int rawX = (int) event.getRawX();
                        Logs.d(TAG, "rawX = " + rawX);
                        // Example with 3 px per dp: leftPadding is 180. rawX 300 → width 120. With
                        // trackWidth 980, rightWidth 0 and minHandleWidth 200, 980 − 120 = 860 is
                        // kept. rawX 1000 → 820 leaves 160 < 200, so the width is clamped to 780.
                        int targetWidth = Math.max(rawX - leftPadding, 0);
                        if (trackWidth - rightWidth - targetWidth < minHandleWidth) {
                            targetWidth = trackWidth - rightWidth - minHandleWidth;
                        }
                        leftCover.getLayoutParams().width = targetWidth;
                        leftWidth = targetWidth;
                        leftCover.requestLayout();
                        updateStartTime(targetWidth);
                        return true;
                    default:
                        break;
                }
                return false;
            }
        });

        rightController.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        if (callback != null) {
                            callback.onRightTouchDown();
                        }
                        return true;
                    case MotionEvent.ACTION_UP:
                        if (callback != null) {
                            callback.onRightTouchUp();
                        }
                        resetIndicator();
                        return true;
                    case MotionEvent.ACTION_MOVE:
                        int rawX = (int) event.getRawX();
                        Logs.d(TAG, "rawX = " + rawX);
                        // The right cover grows from the right screen edge. Example: screen 1080,
                        // rightPadding 60, rawX 900 → width 120. It is clamped the same way as the
                        // left handle so at least minHandleWidth pixels stay selected.
                        int width = Math.max(screenWidth - rawX - rightPadding, 0);
                        if (trackWidth - leftWidth - width < minHandleWidth) {
                            width = trackWidth - leftWidth - minHandleWidth;
                        }
                        rightCover.getLayoutParams().width = width;
                        rightWidth = width;
                        rightCover.requestLayout();
                        updateEndTime(width);
                        return true;
                    default:
                        break;
                }
                return false;
            }
        });

        // event.getX is relative to indicatorContainer. The distance is clamped between 0 and the
        // selected width minus the indicator's own width.
        indicatorContainer.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        // A press moves the indicator and starts a drag, but only ACTION_MOVE
                        // reports the new progress.
                        float moveDistance = Math.min(Math.max(event.getX(), 0),
                                                      trackWidth - leftWidth - rightWidth - indicatorWidth);
                        moveIndicator(moveDistance);
                        if (listener != null) {
                            listener.onDragStart();
                        }
                        return true;
                    }
                    case MotionEvent.ACTION_UP: {
                        if (listener != null) {
                            listener.onDragEnd();
                        }
                        return true;
                    }
                    case MotionEvent.ACTION_MOVE: {
                        float moveDistance = Math.min(Math.max(event.getX(), 0),
                                                      trackWidth - leftWidth - rightWidth - indicatorWidth);
                        moveIndicator(moveDistance);
                        if (listener != null) {
                            // moveIndicator stores startTime plus the offset as progress, which
                            // is the absolute value reported here.
                            listener.onProgressChanged(progress, total);
                        }
                        return true;
                    }
                }
                // Any other action, such as a cancel, is reported as the end of a drag.
                if (listener != null) {
                    listener.onDragEnd();
                }
                return true;
            }
        });
    }

    private void initTrackWidth() {
        trackWidth = ViewUtils.getWidth() - sideMargin;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
        // Example: total 60000, trackWidth 980 → 5000·980/60000 = 81.67, truncated to 81 px. The
        // times are then recomputed from the current cover widths so the labels follow the new
        // total.
        minHandleWidth = (int) (MIN_DURATION * trackWidth * 1.0f / this.total);
        updateStartTime(leftWidth);
        updateEndTime(rightWidth);
    }

    private void updateStartTime(int width) {
        // Example: width 245, total 60000, trackWidth 980 → 15000.
        setStartTime((int) (width * total * 1.0f / trackWidth));
    }

    private void updateEndTime(int width) {
        // Example: width 98, total 60000, trackWidth 980 → 60000 − 6000 = 54000.
        setEndTime(total - (int) (width * total * 1.0f / trackWidth));
    }

    /**
     * Collapses both covers and restores the full range 0..total, then puts the indicator back at
     * the start.
     */
    public void reset() {
        leftCover.getLayoutParams().width = 0;
        leftCover.requestLayout();
        rightCover.getLayoutParams().width = 0;
        rightCover.requestLayout();
        setStartTime(0);
        setEndTime(total);
        resetIndicator();
    }

    /**
     * A zero margin places the indicator at the selection start, so progress is set to startTime
     * to match.
     */
    public void resetIndicator() {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) indicator.getLayoutParams();
        layoutParams.setMargins(0, 0, 0, 0);
        indicator.requestLayout();
        progress = startTime;
    }

    private void moveIndicator(float moveDistance) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) indicator.getLayoutParams();
        layoutParams.setMargins((int)moveDistance, 0, 0, 0);
        indicator.requestLayout();
        // Example: distance 98, trackWidth 980, total 60000, startTime 15000 → 6000 + 15000 =
        // 21000.
        progress = (int) (moveDistance / trackWidth * total + startTime);
    }

    /**
     * Inverse of moveIndicator, for example progress 21000 with startTime 15000 → margin 98 px.
     * The value is not clamped here, so a progress before startTime gives a negative margin.
     */
    public void setProgress(int progress) {
        this.progress = progress;
        int margin = (int) ((progress - startTime) * trackWidth * 1.0f / total);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) indicator.getLayoutParams();
        layoutParams.setMargins(margin, 0, 0, 0);
        indicator.requestLayout();
    }

    public int getProgress() {
        return progress;
    }

    /**
     * Reports presses and releases of the two handles. Handle movement itself shows up only
     * through startTime and endTime.
     */
    public interface TrimCallback {
        void onLeftTouchDown();

        void onLeftTouchUp();

        void onRightTouchDown();

        void onRightTouchUp();
    }

    /**
     * Reports indicator drags with an absolute progress and the total duration.
     */
    public interface SeekListener {
        void onDragStart();

        void onProgressChanged(int progress, int total);

        void onDragEnd();
    }
}
