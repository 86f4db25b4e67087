/*
 * Draws a progress bar by giving its inner LinearLayout a rounded background in the given color
 * and setting that layout's width to the progress share of the bar's padded width. Its init, reset
 * and post-init hooks are left empty. Its layout resource is supplied through getLayoutRes.
 */
package com.ixronix.echo.ui2.game;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.ixronix.echo.R;

public class RoundCornerProgressBar extends BaseRoundCornerProgressBar {
    public RoundCornerProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundCornerProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initView(Context context, AttributeSet attrs) {

    }

    @Override
    protected void onReset() {

    }

    @Override
    protected void drawProgress(LinearLayout layout, float max, float progress, float width, int radius, int padding,
                                int bgColor, boolean reverse) {
        GradientDrawable progressLayoutDrawable = createGradientDrawable(bgColor);
        float[] cornerRadius;
        // Shrinks the corner radius by half the padding using integer division, so radius 10 with
        // padding 4 gives 8 on all four corners.
        int progressLayoutRadius = radius - padding / 2;
        cornerRadius = new float[]{progressLayoutRadius, progressLayoutRadius, progressLayoutRadius, progressLayoutRadius, progressLayoutRadius,
                progressLayoutRadius, progressLayoutRadius, progressLayoutRadius};
        progressLayoutDrawable.setCornerRadii(cornerRadius);
        // View.setBackground exists from API 16 onward, so older devices fall back to
        // setBackgroundDrawable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            layout.setBackground(progressLayoutDrawable);
        } else {
            layout.setBackgroundDrawable(progressLayoutDrawable);
        }
        // Computed as float math before the cast to int. For example, width 300, padding 4, max
        // 10000 and progress 2500 give 292 / 4 = 73. A progress of 0 makes max/progress Infinity,
        // so the width becomes 0. A max of 0 as well makes it NaN, which also casts to 0.
        int progressViewWidth = (int) ( ( (width - 2 * padding) / (max / progress) ) );
        ViewGroup.LayoutParams progressLayoutParams = layout.getLayoutParams();
        progressLayoutParams.width = progressViewWidth;
        layout.setLayoutParams(progressLayoutParams);
    }

    @Override
    protected void onPostInit() {
    }

    @Override
    public int getLayoutRes() {
        return R.layout.layout_round_corner_progress_bar;
    }
}
