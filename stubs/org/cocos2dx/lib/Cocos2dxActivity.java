/*
 * Stand-in for org.cocos2dx.lib.Cocos2dxActivity of the Cocos2d-x engine's Android library, which
 * no registry serves: the activity that hosts a Cocos2d-x game. It asks the subclass for the game's
 * surface (onCreateView) and shows it full screen. The app hands this activity to code that takes
 * a FragmentActivity (its dialogs), so the stand-in is one. The engine's native library is not part
 * of this build: nothing is drawn but a cleared surface.
 */
package org.cocos2dx.lib;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public abstract class Cocos2dxActivity extends FragmentActivity {
    private Cocos2dxGLSurfaceView mGLSurfaceView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout frame = new FrameLayout(this);
        mGLSurfaceView = onCreateView();
        mGLSurfaceView.start();
        frame.addView(mGLSurfaceView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setContentView(frame);
    }

    /** The surface the game draws on; subclasses may choose its EGL config. */
    public Cocos2dxGLSurfaceView onCreateView() {
        return new Cocos2dxGLSurfaceView(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mGLSurfaceView != null) {
            mGLSurfaceView.onResume();
        }
    }

    @Override
    protected void onPause() {
        if (mGLSurfaceView != null) {
            mGLSurfaceView.onPause();
        }
        super.onPause();
    }
}
