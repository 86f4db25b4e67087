package com.ixronix.echo.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;

import com.ixronix.android.app.IContext;
import com.ixronix.android.presenter.BasePresenter;
import com.ixronix.echo.R;
import com.ixronix.echo.base.BaseActivity;

/**
 * Base of the app's screens. A screen either names its own layout (contentLayoutRes) or hosts one
 * pane: the fragment returned by onCreatePane, added into R.id.root_container under FRAGMENT_TAG.
 * A pane that the system restored with the activity's state is reused instead of a new one.
 */
public class EchoBaseActivity<P extends BasePresenter> extends BaseActivity<P> {

    /**
     * Tag of the hosted pane in the fragment manager. Subclasses may set it from onCreatePane.
     */
    protected String FRAGMENT_TAG = "echo_pane";

    /**
     * The hosted pane, or null when the screen has none.
     */
    protected Fragment mFragment;

    /**
     * True keeps the screen in portrait. Players that turn to landscape set it false before
     * super.onCreate.
     */
    protected boolean isPortrait = true;

    private Bundle mSavedState;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mSavedState = savedInstanceState;
        if (isPortrait) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        super.onCreate(savedInstanceState);
        mSavedState = null;
    }

    /**
     * The pane; null by default, so a screen without one shows only its own layout.
     */
    protected Fragment onCreatePane() {
        return null;
    }

    @Override
    protected void setContentView() {
        if (contentLayoutRes() > 0) {
            super.setContentView();
            return;
        }
        Fragment pane = onCreatePane();
        FragmentManager fm = getSupportFragmentManager();
        Fragment restored = null;
        if (mSavedState != null) {
            restored = fm.findFragmentByTag(FRAGMENT_TAG);
            if (restored == null) {
                restored = fm.findFragmentById(R.id.root_container);
            }
        }
        if (pane == null && restored == null) {
            return;
        }
        setContentView(R.layout.activity_singlepane_empty);
        mContentView = (ViewGroup) findViewById(R.id.root_container);
        if (restored != null) {
            mFragment = restored;
        } else {
            mFragment = pane;
            // The screen's extras reach the pane as its arguments (an empty bundle when there are
            // none, so a pane may read them without a null check); the pane's own arguments win.
            Bundle merged = new Bundle();
            if (getIntent() != null && getIntent().getExtras() != null) {
                merged.putAll(getIntent().getExtras());
            }
            if (mFragment.getArguments() != null) {
                merged.putAll(mFragment.getArguments());
                mFragment.getArguments().putAll(merged);
            } else {
                mFragment.setArguments(merged);
            }
            fm.beginTransaction().add(R.id.root_container, mFragment, FRAGMENT_TAG).commitAllowingStateLoss();
        }
    }

    /**
     * Starts the screen clazz with extras (may be null); from a context that is no activity it
     * starts in a new task.
     */
    public static void showActivity(Context context, Class<? extends Activity> clazz, Bundle extras) {
        Intent intent = new Intent(context, clazz);
        if (extras != null) {
            intent.putExtras(extras);
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void showActivity(IContext context, Class<? extends Activity> clazz, Bundle extras) {
        Intent intent = new Intent(context.getActivity(), clazz);
        if (extras != null) {
            intent.putExtras(extras);
        }
        context.startActivity(intent);
    }

    public Fragment getFragment() {
        return mFragment;
    }

    public boolean isPortrait() {
        return isPortrait;
    }

    /**
     * Hides the navigation and status bars; a swipe shows them for a while.
     */
    public void hideNavigationBar() {
        int flags = View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            flags |= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        }
        getWindow().getDecorView().setSystemUiVisibility(flags);
    }
}
