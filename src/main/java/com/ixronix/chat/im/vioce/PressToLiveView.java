/*
 * Animates a bar whose height cycles from small to larger as a live-activity indicator. init
 * inflates the layout and starts a self-rescheduling loop: every 100 ms advance raises progress by
 * 0.1 and wraps it to 0 once it passes 1. setProgress then maps that value to a bar height between
 * 3 dp and 12 dp.
 */
package com.ixronix.chat.im.vioce;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.ixronix.android.utils.ViewUtils;
import com.ixronix.echo.R;

public class PressToLiveView extends LinearLayout {

    public ViewGroup getRoot() {
        return root;
    }

    private ViewGroup root;
    private View progressView;
    final static int maxSize = ViewUtils.dp2Px(12);
    final static int minSize = ViewUtils.dp2Px(3);
    long lastUpdate;
    private float progress;


    public PressToLiveView(Context context) {
        super(context);
        init(null, context);
    }

    public PressToLiveView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(attrs, context);
    }

    public PressToLiveView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs, context);
    }

    public void init(AttributeSet attrs, Context context){
        root = (ViewGroup) View.inflate(context, R.layout.voice_decibel_layout_live,this);
        progressView = root.findViewById(R.id.progress_iv);

        advance();
    }

    private void advance(){

        // Progress climbs in 0.1 steps and resets to 0 once it exceeds 1, so the bar repeatedly
        // grows from minimum to maximum height.
        progress = (float) (progress + 0.1);
        if (progress>1){
            progress=0;
        }

        // Each run applies the current progress and posts the next step, keeping the 100 ms cycle
        // going from construction on.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                setProgress(progress);
                advance();
            }
        },100);
    }

    public void setProgress(float progress){

        // An update is skipped only when the last one was under 16 ms ago and the view is also not
        // shown; a shown view is always updated.
        if (System.currentTimeMillis()-lastUpdate<16&&!isShown()){//优化 降低UI update 频率 和耗时
            return;
        }
        lastUpdate = System.currentTimeMillis();

        int range = maxSize - minSize;

        // Example: progress 0.5 gives 3 dp plus half of the 9 dp range, about 7.5 dp, truncated to
        // whole pixels.
        int h = (int) (minSize+range*progress);

        progressView.getLayoutParams().height = h;

        progressView.setLayoutParams(progressView.getLayoutParams());
        root.invalidate();
    }

}
