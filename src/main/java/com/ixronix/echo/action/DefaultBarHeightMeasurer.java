/*
 * Keeps the top and bottom bar heights in ViewUtils and in PrefsHelper. Saved values are loaded
 * first. When a view group is given, a portrait-only check runs 500 ms later and reads the
 * window's visible display frame. The frame's top becomes the top bar height, and the gap under
 * the frame becomes the bottom height when it is small enough. Results are saved under
 * KEY_TOP_BAR_HEIGHT and KEY_BOTTOM_BAR_HEIGHT, so later calls start from them.
 */
package com.ixronix.echo.action;

import android.content.res.Configuration;
import android.graphics.Rect;
import android.view.ViewGroup;

import com.ixronix.android.utils.Logs;
import com.ixronix.android.utils.PrefsHelper;
import com.ixronix.android.utils.ViewUtils;

public class DefaultBarHeightMeasurer extends BarHeightHelper {

    @Override
    public void measure(final ViewGroup group) {
        // Math.abs turns any negative stored value positive before use.
        ViewUtils.TOP_BAR_HEIGHT = Math.abs(PrefsHelper.getDefault().getInt("KEY_TOP_BAR_HEIGHT"));
        ViewUtils.BOTTOM_BAR_HEIGHT = Math.abs(PrefsHelper.getDefault().getInt("KEY_BOTTOM_BAR_HEIGHT"));
        // Threshold of 60 dp in pixels: a bottom gap at or above it is not taken as a bar.
        final int minBarHeight = ViewUtils.dp2Px(60.0F);
        // After Math.abs, the bottom clause holds for any non-negative height, so the delayed
        // check is scheduled whenever group is non-null.
        if (group != null && (ViewUtils.TOP_BAR_HEIGHT == 0||ViewUtils.BOTTOM_BAR_HEIGHT >= 0 || ViewUtils.BOTTOM_BAR_HEIGHT > minBarHeight) ){
            // The 500 ms delay gives the window time to lay out before its visible frame is read.
            group.postDelayed(new Runnable() {

                @Override
                public void run() {
                    if (group == null) {
                        return;
                    }
                    group.removeCallbacks(this);
                    // In landscape nothing is read or saved.
                    if(group.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){
                        Rect outRect = new Rect();
                        group.getWindowVisibleDisplayFrame(outRect);
                        int topbarHeight = outRect.top;
                        // A zero top is not saved, so the earlier stored value stays.
                        if (topbarHeight != 0){
                            ViewUtils.TOP_BAR_HEIGHT = topbarHeight;
                            PrefsHelper.getDefault().save("KEY_TOP_BAR_HEIGHT",ViewUtils.TOP_BAR_HEIGHT);
                        }
                        // The bottom height is remeasured only when it is unknown (0) or above the
                        // threshold.
                        if(ViewUtils.BOTTOM_BAR_HEIGHT == 0|| ViewUtils.BOTTOM_BAR_HEIGHT > minBarHeight) {
                            // Example: a screen height of 1920 and outRect.bottom of 1776 give
                            // 144. That value is stored only if it is below minBarHeight.
                            int bottombarHeight = ViewUtils.getHeight() - outRect.bottom;
                            if (bottombarHeight < minBarHeight) {
                                ViewUtils.BOTTOM_BAR_HEIGHT = Math.abs(bottombarHeight);
                                PrefsHelper.getDefault().save("KEY_BOTTOM_BAR_HEIGHT", ViewUtils.BOTTOM_BAR_HEIGHT);
                            }
                        }
                        Logs.d("laughing","bottombarheight-->" + ViewUtils.BOTTOM_BAR_HEIGHT + " titleBarHeight-->" +ViewUtils.TOP_BAR_HEIGHT);
                    }

                }
            }, 500);
        }
    }
}
