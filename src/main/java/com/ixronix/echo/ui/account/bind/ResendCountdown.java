/*
 * Runs a once-per-second countdown that keeps a resend button disabled until it finishes. start()
 * resets the count, disables the resend view and posts this object through APPConfig.postDelayed.
 * Each run() call either reposts itself or calls stop(). stop() cancels the pending tick, clears
 * the countdown text and re-enables the resend view with its label and color. Changing to a
 * different phone number cancels a running countdown, and detachViews drops the views so later
 * ticks touch no widget.
 */
package com.ixronix.echo.ui.account.bind;

import android.view.View;
import android.widget.TextView;

import com.ixronix.android.utils.APPConfig;
import com.ixronix.echo.R;
import com.ixronix.echo.manager.VolleyTagBase;

public class ResendCountdown extends VolleyTagBase implements Runnable {

    private TextView countdownView;
    private TextView resendView;

    /*default 60 seconds*/
    private int totalSeconds = 60;
    private int remaining = 60;
    private boolean running;
    private String phone;

    private static final int COLOR_COUNTING = 0xff666666;
    private static final int COLOR_ENABLED = 0xFF6ED56C;

    public ResendCountdown(TextView countdownView, TextView resendView) {
        this.countdownView = countdownView;
        this.resendView = resendView;
    }

    public ResendCountdown setCountdownView(TextView countdownView) {
        this.countdownView = countdownView;
        return this;
    }

    public ResendCountdown setResendView(TextView resendView) {
        this.resendView = resendView;
        return this;
    }


    public ResendCountdown setTotalSeconds(int seconds) {
        totalSeconds = seconds;
        return this;
    }

    public ResendCountdown setPhone(String phone) {
        // Only a change from one non-null number to a different one cancels the countdown; the
        // first assignment, or setting the same number again, leaves a running countdown alone.
        if (this.phone != null && !this.phone.equals(phone)) {
            stop();
            if (null != countdownView) {
                countdownView.setVisibility(View.GONE);
            }
        }
        this.phone = phone;
        return this;

    }

    public boolean isRunning() {
        return running;
    }

    public void start() {
        // Each start counts from totalSeconds, so a setTotalSeconds call takes effect on the next
        // start, not in the middle of a count.
        remaining = totalSeconds;
        if (null != resendView) {
            resendView.setEnabled(false);
        }
        if (null != countdownView) {
            countdownView.setVisibility(View.VISIBLE);
        }
        updateCountdown();
        running = true;
    }

    private void updateCountdown() {
        // The next tick is scheduled before the label is drawn. With totalSeconds 3 the label
        // shows 3s, then 2s and 1s, and the tick that brings remaining to 0 calls stop instead of
        // drawing 0s.
        APPConfig.postDelayed(ResendCountdown.this, 1000L);
        if (null != countdownView) {
            countdownView.setVisibility(View.VISIBLE);
            countdownView.setTextColor(COLOR_COUNTING);
            countdownView.setText(Math.max(0, remaining) + "s");
        }
    }

    public void stop() {
        running = false;
        // Removing the pending tick here keeps run from firing after stop, whether stop was called
        // by the last tick, by setPhone or by a caller.
        APPConfig.removeRunnable(ResendCountdown.this);

        if (null != countdownView) {
            countdownView.setText("");
        }
        if (null != resendView) {
            resendView.setEnabled(true);
            resendView.setVisibility(View.VISIBLE);
            resendView.setText(R.string.resend_code);
            resendView.setTextColor(COLOR_ENABLED);
        }
    }

    public void detachViews() {
        // With both views null, ticks keep counting and stop still clears running, but every view
        // update is skipped by the null checks.
        countdownView = null;
        resendView = null;
    }

    @Override
    public void run() {
        remaining--;
        if (remaining <= 0) {
            stop();
        } else {
            updateCountdown();
        }
    }
}
