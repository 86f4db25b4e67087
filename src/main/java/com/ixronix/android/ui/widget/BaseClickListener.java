package com.ixronix.android.ui.widget;

/**
 * Click listener that lets a click through at most once per delay (150 ms by default); see
 * {@link DelayClickListener}.
 */
public abstract class BaseClickListener extends DelayClickListener {

    public BaseClickListener() {
    }

    public BaseClickListener(int delay) {
        super(delay);
    }
}
