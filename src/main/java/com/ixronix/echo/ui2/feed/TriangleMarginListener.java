/*
 * Moves a view horizontally during a ValueAnimator. On each frame it reads the animated Integer,
 * writes it into the shared RelativeLayout params' leftMargin and reapplies them to the view, the
 * same margin that animTriangle sets in one step.
 */
package com.ixronix.echo.ui2.feed;

import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.os.Build;
import android.view.View;
import android.widget.RelativeLayout;

class TriangleMarginListener implements ValueAnimator.AnimatorUpdateListener {
    final RelativeLayout.LayoutParams params;
    final View               view;
    final EchoFeedDetailsFragment fragment;

    TriangleMarginListener(EchoFeedDetailsFragment fragment, RelativeLayout.LayoutParams params, View view) {
        this.fragment = fragment;
        this.params = params;
        this.view = view;
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    public void onAnimationUpdate(final ValueAnimator animation) {
        int i = (Integer) animation.getAnimatedValue();
        params.leftMargin = i;
        view.setLayoutParams(params);
    }
}
