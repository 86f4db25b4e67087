/*
 * A RelativeLayout that works out its own height from its measured width, and then measures its
 * children with exact width and height specs. SQUARE makes the height equal to the width.
 * FULLSCREEN scales the width by the screen aspect ratio. FREE keeps the parent's sizes. The
 * bottom-extra height getters let callers subtract a reserved strip from the laid-out height.
 */
package com.ixronix.android.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.ixronix.android.ui.adapter.ListenerRelativeLayout;
import com.ixronix.android.utils.Logs;
import com.ixronix.android.utils.ViewUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * @Fuction: 获取RelativeLayout的宽度设置为正方形 具体内容根据需求自己定义
 */

public class SquareRelativeLayout extends ListenerRelativeLayout {

    private int deltaHeight;//差的高度
    private int bottomExtraHeight = ViewUtils.dp2Px(140);
    private int fullScreenExtraHeight = ViewUtils.dp2Px(2);
    private int measureMode = SQUARE;

    public SquareRelativeLayout(Context context) {
        super(context);
    }

    public SquareRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setDeltaHeight(int deltaHeight) {
        this.deltaHeight = deltaHeight;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // getDefaultSize takes the spec size for EXACTLY and AT_MOST and 0 for UNSPECIFIED; the
        // switch below reads these values back.
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec),
                getDefaultSize(0, heightMeasureSpec));
        int childWidthSize = 0;
        int childHeightSize = 0;
        switch (measureMode) {
            case SQUARE:
                childWidthSize = getMeasuredWidth();
                childHeightSize = childWidthSize;//获取到的是父view的宽度
                break;

            case FULLSCREEN:
                // The aspect is (screen height − TOP_BAR_HEIGHT) / screen width. For example, with
                // 1920 and 1080 the scale is about 1.78, so a width of 1080 gives a height of 1920
                // plus fullScreenExtraHeight.
                int heightScreen = ViewUtils.getHeight() - ViewUtils.TOP_BAR_HEIGHT;
                int widthScreen = ViewUtils.getWidth();
                float scale = heightScreen / (float) widthScreen;

                childWidthSize = getMeasuredWidth();
                childHeightSize = (int) (childWidthSize * scale) + fullScreenExtraHeight;
                break;
            case FREE:
                childWidthSize = getMeasuredWidth();
                childHeightSize = getMeasuredHeight();
                break;
        }

        // A mode other than the three constants leaves both sizes at 0 here.
        widthMeasureSpec = MeasureSpec.makeMeasureSpec(childWidthSize,
                MeasureSpec.EXACTLY);
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(childHeightSize,
                MeasureSpec.EXACTLY);

        long time = System.currentTimeMillis();
        // Children are measured against the adjusted exact specs, so they see the square or scaled
        // height rather than the one the parent offered.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        Logs.timeConsuming(getClass().getSimpleName() + " onMeasure", time);
    }

    public void setMeasureMode(@MeasureMode int mode) {
        measureMode = mode;
    }

    public static final int SQUARE      = 0;
    public static final int FULLSCREEN  = 1;
    public static final int FREE        = 2;

    /**
     * The reserved strip is bottomExtraHeight (140dp unless set) plus deltaHeight.
     */
    public int getBottomExtraHeight() {
        return bottomExtraHeight + deltaHeight;
    }

    public int getMeasureMode() {
        return measureMode;
    }

    /**
     * Marks setMeasureMode's argument in source only; it names no allowed values, so any int is
     * accepted.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface MeasureMode {
    }

    /**
     * 非正方形时，底部额外高度
     */
    public void setBottomExtraHeight(int bottomExtraHeight) {
        this.bottomExtraHeight = bottomExtraHeight;
    }

    /**
     * For example, with a height of 1200 px, bottomExtraHeight 420 px and deltaHeight 0, the
     * result is 780.
     */
    public int getContentHeight() {
        return getHeight() - getBottomExtraHeight();
    }

}
