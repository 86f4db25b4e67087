/*
 * Builds a compact bar in code: a clock at the left, a text centered in the bar and a BatteryView
 * aligned right, all vertically centered inside 6 dp side padding. The clock is set once in init
 * and again each time the TimeReceiver created on attach delivers a broadcast. On detach that
 * receiver is unregistered from the same context.
 */
package com.ixronix.echo.ui.widget;

import android.content.Context;
import android.content.Intent;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixronix.android.utils.ViewUtils;
import com.ixronix.echo.comm.TimeReceiver;
import com.ixronix.widget.BaseTextView;

public class FluxStatusBar extends RelativeLayout {

    public FluxStatusBar(Context context) {
        super(context);
        init();
    }

    public FluxStatusBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }


    public FluxStatusBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private TextView centerText;
    private TextView timeView;
    private BatteryView batteryView;
    private static final String TIME_FORMAT = "h:mm A";
    private TimeReceiver timeReceiver;

    public void setText(CharSequence text) {
        centerText.setText(text);
    }

    private void init() {
        // dp2Px converts 6 dp to pixels for the left and right padding; top and bottom padding
        // stay 0.
        int padding = ViewUtils.dp2Px(6);
        setPadding(padding, 0, padding, 0);
        Context context = getContext();
        timeView = new BaseTextView(context);
        timeView.setTextColor(0xffffffff);
        timeView.setTextSize(12);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        params.addRule(CENTER_VERTICAL);
        addView(timeView, params);

        centerText = new BaseTextView(context);
        centerText.setTextColor(0xffffffff);
        centerText.setTextSize(11);
        params = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        params.addRule(CENTER_IN_PARENT);
        addView(centerText, params);

        batteryView = new BatteryView(context);
        params = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        params.addRule(ALIGN_PARENT_RIGHT);
        params.addRule(CENTER_VERTICAL);
        addView(batteryView, params);

        // Shows the time at once, before any broadcast arrives.
        updateTime();
    }

    private void updateTime() {
        CharSequence timeStr = DateFormat.format(TIME_FORMAT, System.currentTimeMillis());
        timeView.setText(timeStr);
    }

    private void onTimeChanged() {
        updateTime();
        invalidate();
    }

    private void registerTimeReceiver() {
        Context context = getContext();
        // The subclass keeps TimeReceiver's own handling through super.onReceive, then refreshes
        // the clock text and redraws.
        timeReceiver = new TimeReceiver(context) {
            @Override
            public void onReceive(Context context, Intent intent) {
                super.onReceive(context, intent);
                onTimeChanged();
            }
        };

    }

    private void unregisterTimeReceiver() {
        Context context = getContext();
        // The null check covers a detach with no receiver created yet; the field keeps the last
        // receiver, and the next attach replaces it.
        if (timeReceiver != null) {
            context.unregisterReceiver(timeReceiver);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        registerTimeReceiver();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        unregisterTimeReceiver();
    }

}
