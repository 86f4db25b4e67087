package com.ixronix.echo.ui.widget;

import android.view.View;

import com.ixronix.android.ui.widget.DelayClickListener;

/**
 * A click listener that ignores taps coming faster than the app's click delay after the last one.
 */
public abstract class DebouncedClickListener extends DelayClickListener {

    @Override
    public void click(View v) {
        onDebouncedClick(v);
    }

    public abstract void onDebouncedClick(View v);
}
