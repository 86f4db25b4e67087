/*
 * Base for the app's list fragments that wires an EchoTopBar to navigation and music playback.
 * getTopBar creates the bar once and registers the fragment as its listener, so left clicks go
 * back and right clicks open the music player with MusicManager's current details. PlayResult
 * events swap the right icon for a progress bar while playback runs, but only when a bar exists
 * and it reports its first load.
 */
package com.ixronix.echo;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.ixronix.android.ui.activity.ContextManager;
import com.ixronix.android.ui.widget.TitleBarHolder;
import com.ixronix.android.utils.Logs;
import com.ixronix.echo.base.BaseActivity;
import com.ixronix.echo.base.BaseListFragment;
import com.ixronix.echo.base.DataHelperProvider;
import com.ixronix.echo.base.ListPresenter;
import com.ixronix.echo.data.model2.voice.PlayResult;
import com.ixronix.echo.music.MusicManager;
import com.ixronix.echo.ui.musicplay.EchoMusicPlayActivity;

import java.util.List;

public abstract class EchoBaseListFragment<P extends ListPresenter> extends
        BaseListFragment<P, List> implements
        TitleBarHolder.TitleBarListener {

    @Override
    public TitleBarHolder getTopBar() {
        // Created lazily on the first call and reused afterwards; the PlayResult handler returns
        // early until this has happened.
        if (mTopBar == null) {
            mTopBar = new EchoTopBar();
            mTopBar.setListener(this);
        }
        return mTopBar;
    }

    @Override
    public void onCreate(Bundle savedInstanceState, ContextManager.ContextResult<?> result) {
        super.onCreate(savedInstanceState, result);
        // Timing is logged only when the host is a BaseActivity, which supplies the second start
        // time.
        if (getActivity() instanceof BaseActivity) {
            Logs.timeConsuming(getClass().getSimpleName() + " on activity create 1:", mInitTime);
            Logs.timeConsuming(getClass().getSimpleName() + " on activity create 2:", ((BaseActivity) getActivity()).mInitTime);
        }
    }

    @Override
    public void onTitleClick(View v) {

    }


    @Override
    public void onLeftClick(View v) {
        getActivity().onBackPressed();
    }

    @Override
    public void onRightClick(View v) {
        EchoMusicPlayActivity.open(getActivity(), MusicManager.getCurrentDetails());
    }

    @Override
    public void onEventMainThread(PlayResult event) {
        super.onEventMainThread(event);
        if (mTopBar == null) return;
        if (mTopBar.isFirstLoad()) {
            // The progress bar shows only when the fragment is resumed and the event reports
            // playing; every other case restores the icon.
            if (isResumed() && event.isPlaying()) {
                mTopBar.getRightIcon().setVisibility(View.GONE);
                mTopBar.getProgressBar().setVisibility(View.VISIBLE);
            } else {
                mTopBar.getRightIcon().setVisibility(View.VISIBLE);
                mTopBar.getProgressBar().setVisibility(View.GONE);
            }
        }
    }

    /**
     * Needs mTopBar to exist already through getTopBar, otherwise this throws
     * NullPointerException.
     */
    public void hideRightPlayer() {
        mTopBar.finishFirstLoad();
    }

    /**
     * Returns the host activity when it implements DataHelperProvider; returns null when it does
     * not or when the fragment has no activity.
     */
    public DataHelperProvider getDataProvider() {
        FragmentActivity activity = getActivity();
        if (activity instanceof DataHelperProvider) {
            DataHelperProvider dataHelperProvider = (DataHelperProvider) activity;
            return dataHelperProvider;
        }

        return null;
    }

}
