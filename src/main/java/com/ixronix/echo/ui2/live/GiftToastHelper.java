package com.ixronix.echo.ui2.live;

import android.view.View;
import android.widget.TextView;

import com.ixronix.echo.R;
import com.ixronix.echo.data.model2.live.MActor;
import com.ixronix.echo.ui2.live.trailer.LiveFragment;

/**
 * The short hint over the gift panel: while a guest is selected it shows, for a few seconds, that
 * gifts now go to that guest; with no guest selected it stays hidden.
 */
public class GiftToastHelper {
    private static final long SHOW_MS = 3000;

    private final View toastView;
    private final Runnable hide = new Runnable() {
        @Override
        public void run() {
            toastView.setVisibility(View.GONE);
        }
    };

    public GiftToastHelper(View toastView) {
        this.toastView = toastView;
    }

    public void refresh() {
        if (toastView == null) {
            return;
        }
        toastView.removeCallbacks(hide);
        MActor actor = LiveFragment.sharedState.getCurrentActor();
        if (actor == null || !actor.isSelected()) {
            toastView.setVisibility(View.GONE);
            return;
        }
        if (toastView instanceof TextView) {
            ((TextView) toastView).setText(toastView.getResources().getString(R.string.live_send_gift)
                    + " " + actor.getName());
        }
        toastView.setVisibility(View.VISIBLE);
        toastView.postDelayed(hide, SHOW_MS);
    }
}
