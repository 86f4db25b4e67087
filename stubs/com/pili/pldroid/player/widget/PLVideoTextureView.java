// Stand-in for PLVideoTextureView of the Pili (Qiniu) PLDroidPlayer SDK, which no registry serves
// (it ships as a jar in its GitHub releases). Written from the app's calls: a layout that plays a
// path on a TextureView through the stand-in PLMediaPlayer (see PLVideoPlayerLayout), and can
// turn the picture by a multiple of 90 degrees.
package com.pili.pldroid.player.widget;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;

import com.pili.pldroid.player.PLMediaPlayer;

public class PLVideoTextureView extends PLVideoPlayerLayout {
    private final TextureView mTextureView;
    private Surface mSurface;

    public PLVideoTextureView(Context context) {
        this(context, null);
    }

    public PLVideoTextureView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PLVideoTextureView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTextureView = new TextureView(context);
        mTextureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
                mSurface = new Surface(texture);
                if (player() != null) {
                    player().setSurface(mSurface);
                }
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
                if (player() != null) {
                    player().setSurface(null);
                }
                if (mSurface != null) {
                    mSurface.release();
                    mSurface = null;
                }
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture texture) {
            }
        });
        addView(mTextureView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** Turns the picture clockwise by degrees (0, 90, 180 or 270). */
    public void setDisplayOrientation(int degrees) {
        setRenderRotation(degrees);
    }

    @Override
    View renderView() {
        return mTextureView;
    }

    @Override
    void attachSurface(PLMediaPlayer player) {
        if (mSurface != null) {
            player.setSurface(mSurface);
        }
    }
}
