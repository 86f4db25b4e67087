// Stand-in for PLVideoView of the Pili (Qiniu) PLDroidPlayer SDK, which no registry serves (it
// ships as a jar in its GitHub releases). Written from the app's calls: a layout that plays a
// path on a SurfaceView through the stand-in PLMediaPlayer (see PLVideoPlayerLayout).
package com.pili.pldroid.player.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.pili.pldroid.player.PLMediaPlayer;

public class PLVideoView extends PLVideoPlayerLayout {
    private final SurfaceView mSurfaceView;
    private SurfaceHolder mHolder;

    public PLVideoView(Context context) {
        this(context, null);
    }

    public PLVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PLVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mSurfaceView = new SurfaceView(context);
        mSurfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                mHolder = holder;
                if (player() != null) {
                    player().setDisplay(holder);
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                mHolder = null;
                if (player() != null) {
                    player().setDisplay(null);
                }
            }
        });
        addView(mSurfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public SurfaceView getSurfaceView() {
        return mSurfaceView;
    }

    @Override
    View renderView() {
        return mSurfaceView;
    }

    @Override
    void attachSurface(PLMediaPlayer player) {
        if (mHolder != null) {
            player.setDisplay(mHolder);
        }
    }
}
