package com.ixronix.android.ui.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatSeekBar;
import android.util.AttributeSet;
import android.view.ViewParent;

/**
 * SeekBar standing upright. The bar itself stays a plain horizontal SeekBar; its
 * {@link VerticalSeekBarWrapper} turns it by the rotation angle (90: minimum at the top, 270:
 * minimum at the bottom), so touches follow the turned view.
 */
public class VerticalSeekBar extends AppCompatSeekBar {

    public static final int ROTATION_ANGLE_CW_90 = 90;
    public static final int ROTATION_ANGLE_CW_270 = 270;

    private int mRotationAngle = ROTATION_ANGLE_CW_270;

    public VerticalSeekBar(Context context) {
        super(context);
    }

    public VerticalSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VerticalSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public int getRotationAngle() {
        return mRotationAngle;
    }

    public void setRotationAngle(int angle) {
        if (angle != ROTATION_ANGLE_CW_90 && angle != ROTATION_ANGLE_CW_270) {
            throw new IllegalArgumentException("angle must be 90 or 270: " + angle);
        }
        if (mRotationAngle != angle) {
            mRotationAngle = angle;
            ViewParent parent = getParent();
            if (parent instanceof VerticalSeekBarWrapper) {
                ((VerticalSeekBarWrapper) parent).relayout();
            }
        }
    }

    /**
     * The wrapper turns the view.
     */
    public boolean isRotationEnabled() {
        return true;
    }
}
