/*
 * Launches and hosts EchoTomoFragment. open starts it from any Activity, and onCreatePane sets
 * FRAGMENT_TAG to the inherited TUMO_FRAGMENT constant and turns off swipe-to-finish before
 * creating the pane.
 */
package com.quaretro.morph;

import android.app.Activity;
import android.content.Intent;

import com.ixronix.echo.ui.EchoBaseActivity;
import com.garvobex.framwork.BaseFragment;

public class EchoTomoActivity extends EchoBaseActivity {
    public static void open(Activity a) {
        a.startActivity(new Intent(a, EchoTomoActivity.class));
    }

    @Override
    protected BaseFragment onCreatePane() {
        FRAGMENT_TAG = EchoTomoFragment.TUMO_FRAGMENT;
        setCanSwipeFinish(false);
        return new EchoTomoFragment();
    }
}
