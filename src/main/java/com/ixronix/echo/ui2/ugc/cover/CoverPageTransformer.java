package com.ixronix.echo.ui2.ugc.cover;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Page change effect of the cover-song tabs: the page in the middle is shown full size, and pages
 * moving out shrink a little and fade, so a swipe reads as moving between cards.
 */
public class CoverPageTransformer implements ViewPager.PageTransformer {
    private static final float MIN_SCALE = 0.9f;
    private static final float MIN_ALPHA = 0.5f;

    @Override
    public void transformPage(View page, float position) {
        if (position < -1 || position > 1) {
            // Off screen on either side.
            page.setAlpha(0f);
            return;
        }
        float factor = 1 - Math.abs(position);
        float scale = MIN_SCALE + (1 - MIN_SCALE) * factor;
        page.setScaleX(scale);
        page.setScaleY(scale);
        page.setAlpha(MIN_ALPHA + (1 - MIN_ALPHA) * factor);
    }
}
