/*
 * Draws a level bar whose height follows a progress fraction, as used for the recording level.
 * setProgress maps progress linearly from 5 dp to 32 dp and ignores calls that arrive within 16 ms
 * of the last applied one, which caps redraws at about sixty per second.
 */
package com.ixronix.chat.im.vioce;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.ixronix.android.utils.Logs;
import com.ixronix.android.utils.ViewUtils;
import com.ixronix.echo.R;

public class VoiceProgress extends LinearLayout {

    public ViewGroup getRoot() {
        return root;
    }

    private ViewGroup root;
    private View progressView;
    final static int maxSize = ViewUtils.dp2Px(32);
    final static int minSize = ViewUtils.dp2Px(5);
    long lastUpdate;


    public VoiceProgress(Context context) {
        super(context);
        init(null, context);
    }

    public VoiceProgress(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(attrs, context);
    }

    public VoiceProgress(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs, context);
    }

    public void init(AttributeSet attrs, Context context){
        root = (ViewGroup) View.inflate(context, R.layout.voice_decibel_layout,this);
        progressView = root.findViewById(R.id.progress_iv);
    }

    public void setProgress(float progress){

        // Unlike PressToLiveView, this throttle applies whether or not the view is shown.
        if (System.currentTimeMillis()-lastUpdate<16){//优化 降低UI update 频率 和耗时
            return;
        }
        lastUpdate = System.currentTimeMillis();

        int range = maxSize - minSize;

        // Example: progress 0.5 gives 5 dp plus half of the 27 dp range, 18.5 dp, truncated to
        // whole pixels; the value is not clamped here.
        int h = (int) (minSize+range*progress);

        progressView.getLayoutParams().height = h;

        Logs.e("mProgressView.getLayoutParams().height" + progressView.getLayoutParams().height);
        // Reassigning the same params object makes the view request a new layout, so the new
        // height takes effect.
        progressView.setLayoutParams(progressView.getLayoutParams());
        root.invalidate();
    }

}
