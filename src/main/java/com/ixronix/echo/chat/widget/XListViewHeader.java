/*
 * A list header that starts collapsed and is revealed by changing the height of its inflated
 * container. Callers drive it through setVisiableHeight, for example as a pull gesture grows or
 * shrinks the header. setState records which of three states the header is in, and two 180-degree
 * rotation animations are built up front for use by the header's views.
 */
package com.ixronix.echo.chat.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.LinearLayout;

import com.ixronix.echo.R;

public class XListViewHeader extends LinearLayout {
    public final static int STATE_NORMAL     = 0;
    public final static int STATE_READY      = 1;
    public final static int STATE_REFRESHING = 2;
    private LinearLayout    container;
    /**
     * Starts as NORMAL, so a first call of setState(STATE_NORMAL) returns without doing anything.
     */
    private int             state            = STATE_NORMAL;
    private Animation       rotateUpAnimation;
    private Animation       rotateDownAnimation;
    private final int       rotateDuration   = 180;

    public XListViewHeader(Context context) {
        super(context);
        init(context);
    }

    public XListViewHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        // Initial set header view height 0
        LayoutParams lp = new LayoutParams(
            LayoutParams.MATCH_PARENT, 0);
        container = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.chat_xlistview_header, null);
        addView(container, lp);
        // Bottom gravity keeps the container's content anchored to the lower edge while the
        // visible height grows from 0.
        setGravity(Gravity.BOTTOM);
        // Rotates about the view's own centre, from 0 to -180 degrees over rotateDuration
        // milliseconds; fillAfter keeps the final angle instead of snapping back.
        rotateUpAnimation = new RotateAnimation(
            0.0f, -180.0f,
            Animation.RELATIVE_TO_SELF, 0.5f,
            Animation.RELATIVE_TO_SELF, 0.5f);
        rotateUpAnimation.setDuration(rotateDuration);
        rotateUpAnimation.setFillAfter(true);
        // The reverse of the up rotation, returning from -180 to 0 degrees over the same duration.
        rotateDownAnimation = new RotateAnimation(
            -180.0f, 0.0f,
            Animation.RELATIVE_TO_SELF, 0.5f,
            Animation.RELATIVE_TO_SELF, 0.5f);
        rotateDownAnimation.setDuration(rotateDuration);
        rotateDownAnimation.setFillAfter(true);
    }

    public void setState(int state) {
        // Repeated calls with the current state return early; otherwise the new state is stored
        // after the switch.
        if (state == this.state)
            return;
        switch (state) {
        case STATE_NORMAL:
            if (this.state == STATE_READY) {
            } else if (this.state == STATE_REFRESHING) {
            }
            break;
        case STATE_READY:
            if (this.state == STATE_NORMAL) {
            }
            break;
        default:
            break;
        }
        this.state = state;
    }

    public int getVisiableHeight() {
        // Returns the height from the last layout pass, so it can lag a value just given to
        // setVisiableHeight until the view is laid out again.
        return container.getHeight();
    }

    public void setVisiableHeight(int height) {
        // Negative values clamp to 0, so a height of -15 collapses the header fully.
        if (height < 0)
            height = 0;
        LayoutParams lp = (LayoutParams) container.getLayoutParams();
        lp.height = height;
        container.setLayoutParams(lp);
    }

}
