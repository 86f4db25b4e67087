/*
 * Forwards a click to click() and then ignores further clicks for delay milliseconds (150 by
 * default), using a flag that a runnable posted on the clicked view sets back.
 */
package com.ixronix.android.ui.widget;

import android.view.View;

import com.ixronix.android.data.model.IKeepProguard;

public abstract class DelayClickListener implements View.OnClickListener,IKeepProguard {

    private final static int DEFAULT_DELAY = 150;

    private int delay = DEFAULT_DELAY;

    private boolean canClick = true;

    public DelayClickListener() {

    }

    public DelayClickListener(int delay) {
        this.delay = delay;
    }

    public void onClick(View v) {
        if (!this.canClick)
            return;
        this.canClick = false;
        v.postDelayed(new Runnable() {
            public void run() {
                DelayClickListener.this.canClick = true;
            }
        }, this.delay);
        click(v);
    }

    public abstract void click(View view);
}
