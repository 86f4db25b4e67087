/*
 * Hosts the list pane from onCreatePane and routes requests to open a sound item. The static open
 * overloads first pass a login gate and a 500 ms double-tap guard, then check the network, then
 * send sound_type 2 to the short-video screen and any other type to the play screen, starting
 * playback through playVoice. On create, the activity finishes older copies of itself. New intents
 * are merged into the fragment's arguments, and swipe checks are passed on to the fragment.
 */
package com.ixronix.echo.ui.channel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import com.ixronix.android.app.AppConfig;
import com.ixronix.android.app.IContext;
import com.ixronix.android.ui.fragment.LibFragment;
import com.ixronix.android.utils.APPConfig;
import com.ixronix.android.utils.Logs;
import com.ixronix.android.utils.NetworkUtils;
import com.ixronix.echo.R;
import com.ixronix.echo.data.api2.PlayMarkApi;
import com.ixronix.echo.data.model2.ugc.MCover;
import com.ixronix.echo.data.model2.voice.MVoiceDetails;
import com.ixronix.echo.data.model2.voice.SoundItem;
import com.ixronix.echo.music.MediaPlayerProxy;
import com.ixronix.echo.music.MusicManager;
import com.ixronix.echo.ui.EchoBaseActivity;
import com.ixronix.echo.ui.account.EchoLoginActivity;
import com.ixronix.echo.ui2.guide.UserGuideDialog;
import com.ixronix.echo.ui2.medal.MusicCoinManager;
import com.ixronix.echo.ui2.play.EchoPlayActivity;
import com.ixronix.echo.utils.AccountManager;
import com.ixronix.lib.ISwipeCheck;
import com.garvobex.framwork.BaseFragment;
import com.garvobex.utils.SettingsUtils;

import java.lang.ref.WeakReference;
import java.util.List;

public class EchoMusicDetailsActivity extends EchoBaseActivity implements ISwipeCheck {

    @Override
    protected LibFragment onCreatePane() {
        return new EchoMusicDetailsListFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Walks the app's weak activity list and finishes every other instance of this class. A
        // collected reference yields null, which fails instanceof and is skipped.
        List<WeakReference<Activity>> actList = APPConfig.getActivityList();
        for (int i = 0, size = actList.size(); i < size; i++) {
            Activity activity = actList.get(i).get();

            if (activity instanceof EchoMusicDetailsActivity && activity != this) {
                activity.finish();
            }
        }

        Logs.d(mFragment + "" + (System.currentTimeMillis() - mInitTime));

        UserGuideDialog.getGuideDialog(getSupportFragmentManager(), 7);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        if (mFragment instanceof BaseFragment) {
            // Merging the new extras lets the existing fragment reload for the new item. finish()
            // only schedules closing, so refreshDate below still runs in both branches.
            if (mFragment.getArguments() != null) {
                mFragment.getArguments().putAll(intent.getExtras());
            } else {
                finish();
            }
            ((BaseFragment) mFragment).refreshDate();
        }
    }

    /**
     * Wraps only the cover's id in a fresh MVoiceDetails. A null cover is ignored.
     */
    public static void open(IContext c, MCover cover) {
        if (cover == null) {
            return;
        }
        MVoiceDetails model = new MVoiceDetails();
        model.setId(cover.getId());
        open(c, model);
    }

    public static void open(IContext c, MVoiceDetails d) {

        // clickQuick runs before the null checks, so even a call that is then rejected counts as a
        // click for the 500 ms window.
        if (clickQuick()) {
            return;
        }
        if (d == null || d.getId() == null) {
            return;
        }
        if (c == null || c.getActivity() == null) {
            return;
        }

        if (NetworkUtils.isNetworkAvailable(AppConfig.getApplication())) {
            if (d.getSound_type() == 2) {
                openShortVideo(c.getActivity(), d);
            } else {
                EchoPlayActivity.open(c.getActivity(), d, -1);
                playVoice(d);
            }
        } else {
            SettingsUtils.showToast(AppConfig.getApplication(), R.string.network_connection_msg);
        }
    }

    /**
     * Same flow as the IContext overload, but the Context is passed straight through without an
     * activity check.
     */
    public static void open(final Context c, final MVoiceDetails d) {
        if (clickQuick()) {
            return;
        }
        if (d == null || d.getId() == null) {
            return;
        }

        if (NetworkUtils.isNetworkAvailable(AppConfig.getApplication())) {
            if (d.getSound_type() == 2) {
                openShortVideo(c, d);
            } else {
                EchoPlayActivity.open(c, d, -1);
                playVoice(d);
            }
        } else {
            SettingsUtils.showToast(AppConfig.getApplication(), R.string.network_connection_msg);
        }
    }

    public static void openShortVideo(Context c, MVoiceDetails d) {
        if (d == null) {
            return;
        }
        // Stops the shared player so audio from the current item ends before the short video
        // opens.
        MediaPlayerProxy.getInstance().stop();
        EchoShortVideoActivity.open(c, d);
    }

    /**
     * Returning true swallows the open request. When the login gate fires, the login screen opens
     * and mLastClickTime is left unchanged. Otherwise, clicks at t=1000 and t=1300 differ by 300
     * ms, so the second is ignored. Because the time is updated on every call, a click at t=1700
     * is also ignored (400 ms after 1300).
     */
    private static boolean clickQuick() {
        if (MusicCoinManager.INSTANCE.open() && !AccountManager.isLoggedIn()) {
            EchoLoginActivity.open(AppConfig.getApplication());
            return true;
        }
        boolean quickClick = (System.currentTimeMillis() - mLastClickTime < 500);
        mLastClickTime = System.currentTimeMillis();
        return quickClick;
    }

    /**
     * Shared by all open overloads. It starts at 0, so the first click always passes.
     */
    private static long mLastClickTime;

    public static void playVoice(MVoiceDetails d) {
        if (d == null) {
            return;
        }

        // Nothing happens if this item is already playing, or if the player is started with this
        // same item as current. Otherwise the action is marked through PlayMarkApi and playback
        // starts.
        if (!MusicManager.isPlayingVoice(d)) {
            if (MusicManager.getInstance().isStarted() && d.equals(MusicManager.getInstance().getCurrentDetails())) {
                return;
            }
            PlayMarkApi.markAction(2, d.id);
            MusicManager.playVoiceNow((SoundItem) d);
        }
    }

    @Override
    public void swipeFinish() {
        // A swipe-to-close is handled exactly like a back press.
        onBackPressed();
    }

    @Override
    public View[] noSwipeViews(MotionEvent event) {
        // Null means no views are excluded from swiping when the fragment doesn't implement
        // ISwipeCheck.
        if (mFragment instanceof ISwipeCheck) {
            return ((ISwipeCheck) mFragment).noSwipeViews(event);
        }
        return null;
    }

}
