/*
 * Provides a trimming control for a clip of length totalDuration: a left and a right sliding block
 * mark the start and end times, and an indicator inside a container between them marks the current
 * position. Positions are stored as layout margins (the left block's leftMargin, the right block's
 * rightMargin and the indicator's leftMargin). Times are derived from laid-out pixel offsets
 * divided by the free track width, which is the view width minus both block widths and the
 * indicator width. Touch handlers move the margins, recompute startTime or endTime, re-clamp the
 * indicator and report through EditVoiceCoreListener. setDurationRange must be called before any
 * time is computed, since every ratio scales by totalDuration.
 */
package com.ixronix.echo.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ixronix.android.utils.DateUtils;
import com.ixronix.echo.R;

public class EditVoiceCoreView extends FrameLayout {

    private View indicatorContainer;
    private View leftBlock, rightBlock;
    private View indicator;
    /**
     * Both stay -1 until a drag, setStartTime or setEndTime assigns them, so getCurrentTime and
     * checkEndReached work from -1 before then.
     */
    private long startTime = -1, endTime = -1;
    /**
     * minDuration is the shortest allowed span between start and end, in the same unit as
     * totalDuration and setIndicator's timeMillis.
     */
    private long totalDuration, minDuration = 0;

    private TextView currentTimeText;
    private TextView leftText, rightText;

    private boolean trackIndicator = true;

    public static boolean debug;

    private EditVoiceCoreListener listener;

    public EditVoiceCoreView(Context context) {
        super(context);
        init();
    }

    public EditVoiceCoreView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public EditVoiceCoreView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * min is capped at total, so a minimum longer than the clip becomes the whole clip;
     * getMinDistance then returns the full track width and both blocks stay pinned at the ends.
     */
    public void setDurationRange(long total, long min) {
        this.totalDuration = total;
        minDuration = Math.min(total, min);
    }

    public long getMinDuration() {
        return minDuration;
    }

    public void setCurrentTimeVisibility(int visibility) {
        currentTimeText.setVisibility(visibility);
    }

    /**
     * 根据minDuration返回最小占据的左右宽度
     *
     * @return 左右块占据的宽度
     */
    private int getMinDistance() {
        // Converts minDuration to track pixels: with minDuration 5000, totalDuration 60000 and an
        // 890 px track (1000 px view, 50 px blocks, 10 px indicator), per is about 0.0833 and the
        // result is 74.
        float per = minDuration * 1.0f / totalDuration;
        int indicatorContainerWidth = getWidth() - leftBlock.getWidth() - rightBlock.getWidth() - indicator.getWidth();
        return (int) (indicatorContainerWidth * per + 0.5f);
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.edit_sound_core_view, this, true);
        leftBlock = findViewById(R.id.left_sliding_block);
        rightBlock = findViewById(R.id.right_sliding_block);
        currentTimeText = (TextView) findViewById(R.id.current_time);
        indicatorContainer = findViewById(R.id.indicator_container);
        leftText = (TextView) findViewById(R.id.left_text);
        rightText = (TextView) findViewById(R.id.right_text);
        indicator = findViewById(R.id.indicator);

        currentTimeText.setVisibility(View.GONE);

        leftBlock.setOnTouchListener(new OnTouchListener() {

            // The margin and raw X from ACTION_DOWN are kept here, so each MOVE sets the margin to
            // the start margin plus the total finger travel rather than adding per-event deltas.
            float emX, emY;
            int emoMarginLeft;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        // Keeps the parent from intercepting the rest of this gesture, so ancestor
                        // views do not take over the drag.
                        getParent().requestDisallowInterceptTouchEvent(true);
                        MarginLayoutParams layoutParams = (MarginLayoutParams) leftBlock.getLayoutParams();
                        // Screen coordinates are used because the block moves under the finger,
                        // which would shift view-local X values during the drag.
                        emX = event.getRawX();
                        emY = event.getRawY();
                        emoMarginLeft = layoutParams.leftMargin;
                        if (listener != null) {
                            listener.onLeftDragStart();
                        }
                        updateStartTime();
                        checkEndReached();
                    }
                    return true;
                    case MotionEvent.ACTION_MOVE:
                        float distance = event.getRawX() - emX;
                        // Example: a down at leftMargin 40 and a move 25.3 px right gives 40 +
                        // 25.3 + 0.5 = 65.8, truncated to 65; setStartTimeByPosition then clamps
                        // it between 0 and the limit set by the right block and minDuration.
                        int newPixelMargin = (int) (emoMarginLeft + distance + 0.5f);
                        setStartTimeByPosition(newPixelMargin);
                        updateStartTime();
                        syncIndicator();
                        return true;
                    case MotionEvent.ACTION_UP:
                        if (listener != null) {
                            listener.onLeftDragEnd();
                        }
                        updateStartTime();
                        checkEndReached();
                        return true;
                }
                return false;
            }
        });

        rightBlock.setOnTouchListener(new OnTouchListener() {

            float emX, emY;
            int emoMarginRight;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        getParent().requestDisallowInterceptTouchEvent(true);
                        MarginLayoutParams layoutParams = (MarginLayoutParams) rightBlock.getLayoutParams();
                        emX = event.getRawX();
                        emY = event.getRawY();
                        emoMarginRight = layoutParams.rightMargin;
                        if (listener != null) {
                            listener.onRightDragStart();
                        }
                        checkEndReached();
                        updateEndTime();
                    }
                    return true;
                    case MotionEvent.ACTION_MOVE:
                        // Subtraction is reversed because the right block is placed by
                        // rightMargin: dragging 30 px to the left grows the margin by 30.
                        float distance = emX - event.getRawX();
                        int normalRedius = (int) (emoMarginRight + distance + 0.5f);
                        setEndTimeByPosition(normalRedius);
                        updateEndTime();
                        syncIndicator();
                        return true;
                    case MotionEvent.ACTION_UP:
                        if (listener != null) {
                            listener.onRightDragEnd();
                        }
                        updateEndTime();
                        checkEndReached();
                        return true;
                }
                return false;
            }
        });

        indicatorContainer.setOnTouchListener((v, event) -> {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN: {
                    getParent().requestDisallowInterceptTouchEvent(true);
                    // Stops setIndicator() from moving the indicator while the user drags it. It
                    // is set back to true on ACTION_UP or ACTION_CANCEL.
                    trackIndicator = false;
                    // Container-local X is used directly as the indicator's leftMargin, so a tap
                    // jumps the indicator to the touched point.
                    int margin = (int) (event.getX() + 0.5f);
                    setIndicatorPosition(margin);
                    if (listener != null) {
                        listener.onIndicatorDragStart();
                    }
                    checkEndReached();
                }
                return true;
                case MotionEvent.ACTION_MOVE:
                    int margin = (int) (event.getX() + 0.5f);
                    setIndicatorPosition(margin);
                    return true;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    if (listener != null) {
                        listener.onIndicatorDragEnd();
                    }
                    trackIndicator = true;
                    checkEndReached();
                    return true;
            }
            return false;
        });
    }

    private void updateStartTime() {
        // getStartRatio reads the block's laid-out left offset; the scaled time is rounded to the
        // nearest unit and also shown in leftText.
        startTime = (long) (getStartRatio() * totalDuration + 0.5f);
        setStartTimeText(startTime);
    }

    private void updateEndTime() {
        endTime = (long) (getEndRatio() * totalDuration + 0.5f);
        setEndTimeText(endTime);
    }

    public long getStartTime() {
        return startTime;
    }

    private float getStartRatio() {
        // Example: a 1000 px view with 50 px blocks and a 10 px indicator gives an 890 px track; a
        // left offset of 89 gives 0.1, which updateStartTime turns into 6000 for a totalDuration
        // of 60000.
        float ratio = leftBlock.getLeft() * 1.0f
                / (getWidth() - leftBlock.getWidth() - indicator.getWidth() - rightBlock.getWidth());
        return ratio;
    }

    private float getIndicatorRatio() {
        // Fraction of the indicator's travel inside its container: 0 at the left edge, 1 when its
        // left reaches container width minus indicator width.
        return indicator.getLeft() * 1.0f / (indicatorContainer.getWidth() - indicator.getWidth());
    }

    public long getCurrentTime() {
        // Maps the indicator fraction onto the selected range, not onto the whole clip: with start
        // 6000, end 30000 and ratio 0.5 it returns 6000 + 12000 = 18000.
        return getStartTime() + (long) (getIndicatorRatio() * (getEndTime() - getStartTime()) + 0.5f);
    }

    public long getEndTime() {
        return endTime;
    }

    private float getEndRatio() {
        // The left block and indicator widths are removed so the right block's left edge maps onto
        // the same range as getStartRatio: with the sizes above and the right block at left 950,
        // the ratio is (950 - 60) / 890 = 1.
        float ratio = (rightBlock.getLeft() - leftBlock.getWidth() - indicator.getWidth()) * 1.0f
                / (getWidth() - leftBlock.getWidth() - indicator.getWidth() - rightBlock.getWidth());
        return ratio;
    }

    private void setStartTimeText(long time) {
        leftText.setText(DateUtils.formatMinuteSecond(time));
    }

    private void setEndTimeText(long time) {
        rightText.setText(DateUtils.formatMinuteSecond(time));
    }

    /**
     * 设置左滑块的位置
     *
     * @param position 距离左边的距离
     */
    private void setStartTimeByPosition(int position) {
        // The largest leftMargin keeps at least getMinDistance pixels of track between the blocks:
        // with the right block at left 950 and a 74 px minimum it is 950 - 74 - 50 - 10 = 816, so
        // the ratios 816/890 and 890/890 differ by exactly the minimum.
        int max = rightBlock.getLeft() - getMinDistance() - leftBlock.getWidth() - indicator.getWidth();
        MarginLayoutParams layoutParams = (MarginLayoutParams) leftBlock.getLayoutParams();
        layoutParams.leftMargin = position;
        // The lower bound is applied before the upper one, so a negative max wins over 0.
        layoutParams.leftMargin = Math.max(0, layoutParams.leftMargin);
        layoutParams.leftMargin = Math.min(max, layoutParams.leftMargin);
        leftBlock.setLayoutParams(layoutParams);

        if (listener != null) {
            listener.onStartPositionChanged();
        }
    }

    /**
     * 设置右滑块的位置
     *
     * @param position 距离右边的距离
     */
    private void setEndTimeByPosition(int position) {
        // Mirror of the left limit, measured from the right edge: with the left block's right at
        // 50 and the same sizes, the largest rightMargin is 1000 - 50 - 50 - 74 - 10 = 816, which
        // puts the right block's left at 134 and the end ratio at 74/890.
        int max = getWidth() - leftBlock.getRight() - rightBlock.getWidth() - getMinDistance() - indicator.getWidth();
        MarginLayoutParams layoutParams = (MarginLayoutParams) rightBlock.getLayoutParams();
        layoutParams.rightMargin = position;
        layoutParams.rightMargin = Math.max(layoutParams.rightMargin, 0);
        layoutParams.rightMargin = Math.min(max, layoutParams.rightMargin);
        rightBlock.setLayoutParams(layoutParams);

        if (listener != null) {
            listener.onEndPositionChanged();
        }
    }

    /**
     * 根据 左右滑块重新设置进度条的绘制
     */
    private void syncIndicator() {
        // Passing the current offset back through setIndicatorPosition re-applies the clamp and
        // refreshes the current-time text, because moving a block changes the start or end time
        // that getCurrentTime uses.
        setIndicatorPosition(indicator.getLeft());
    }

    public void setEndTime(final long endTime) {
        // Runs 200 ms later on the view's message queue, so the widths used for the position are
        // read then rather than at call time; the stored endTime is the given value even if
        // setEndTimeByPosition clamps the margin.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                EditVoiceCoreView.this.endTime = endTime;
                // The end time becomes a right margin: endTime 54000 of 60000 on an 890 px track
                // gives 6000 / 60000 * 890.5 = 89.05, so rightMargin is 89.
                int position = (int) ((totalDuration - endTime)
                        * 1.0f / totalDuration
                        * (getWidth() - leftBlock.getWidth() - rightBlock.getWidth() - indicator.getWidth() + 0.5F));
                setEndTimeByPosition(position);
                setEndTimeText(EditVoiceCoreView.this.endTime);
                checkEndReached();
            }
        }, 200);
    }

    public void setStartTime(final long time) {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                EditVoiceCoreView.this.startTime = time;
                // The start time becomes a left margin the same way: 6000 of 60000 gives 0.1 *
                // 890.5 = 89.05, truncated to 89.
                int position = (int) (time * 1.0f / totalDuration
                        * (getWidth() - leftBlock.getWidth() - rightBlock.getWidth() - indicator.getWidth() + 0.5f));
                setStartTimeByPosition(position);
                setStartTimeText(EditVoiceCoreView.this.startTime);
                checkEndReached();
            }
        }, 200);
    }

    /**
     * Ignored while trackIndicator is false, so external position updates do not fight a user
     * dragging the indicator.
     */
    public void setIndicator(long timeMillis) {
        if (trackIndicator) {
            long total = getEndTime() - getStartTime();
            int indicatorContainerWidth = indicatorContainer.getWidth() - indicator.getWidth();
            // Inverse of getCurrentTime: 18000 with start 6000, end 30000 and 400 px of travel
            // gives 12000 / 24000 * 400 + 0.5, so margin 200; times outside the range are clamped
            // by setIndicatorPosition.
            int marginLeft = (int) ((timeMillis - getStartTime()) * 1.0f / total * indicatorContainerWidth + 0.5f);
            setIndicatorPosition(marginLeft);
            checkEndReached();
        }
    }

    private void setIndicatorPosition(int position) {
        MarginLayoutParams layoutParams = (MarginLayoutParams) indicator.getLayoutParams();
        layoutParams.leftMargin = position;
        layoutParams.leftMargin = Math.max(0, layoutParams.leftMargin);
        // Keeps the indicator fully inside its container, from 0 to container width minus
        // indicator width.
        layoutParams.leftMargin = Math.min(indicatorContainer.getWidth() - indicator.getWidth(), layoutParams.leftMargin);
        indicator.setLayoutParams(layoutParams);
        if (listener != null) {
            listener.onIndicatorChanged();
        }
        currentTimeText.setText(DateUtils.formatMinuteSecond(getCurrentTime()));
    }

    private void checkEndReached() {
        // Fires on every call while the current time is at or past the end, not only on the first
        // crossing; drag starts, drag ends, setters and setIndicator can each trigger it again.
        if (getCurrentTime() >= getEndTime()) {
            if (listener != null) {
                listener.onEndReached();
            }
        }
    }

    public void setListener(EditVoiceCoreListener listener) {
        this.listener = listener;
    }

    /**
     * The position and indicator callbacks fire on every margin update, including updates that
     * clamp to an unchanged value.
     */
    public static interface EditVoiceCoreListener {

        void onLeftDragStart();

        void onStartPositionChanged();

        void onLeftDragEnd();

        void onRightDragStart();

        void onEndPositionChanged();

        void onRightDragEnd();

        void onIndicatorDragStart();

        void onIndicatorChanged();

        void onIndicatorDragEnd();

        void onEndReached();
    }

    /**
     * No-op implementation, so a listener can override only the callbacks it needs.
     */
    public static class EditVoiceCoreListenerAdapter implements EditVoiceCoreListener {

        @Override
        public void onLeftDragStart() {
        }

        @Override
        public void onStartPositionChanged() {

        }

        @Override
        public void onLeftDragEnd() {

        }

        @Override
        public void onRightDragStart() {

        }

        @Override
        public void onEndPositionChanged() {

        }

        @Override
        public void onRightDragEnd() {

        }

        @Override
        public void onIndicatorDragStart() {

        }

        @Override
        public void onIndicatorChanged() {

        }

        @Override
        public void onIndicatorDragEnd() {

        }

        @Override
        public void onEndReached() {

        }
    }
}
