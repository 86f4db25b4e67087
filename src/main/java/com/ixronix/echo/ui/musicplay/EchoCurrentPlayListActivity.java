/*
 * Screen that hosts EchoCurrentPlayListFragment, the list of the current play queue. Opening it
 * again while it exists reloads the list through onNewIntent.
 */
package com.ixronix.echo.ui.musicplay;

import android.app.Activity;
import android.content.Intent;

import com.ixronix.echo.ui.EchoBaseActivity;
import com.garvobex.framwork.BaseFragment;

public class EchoCurrentPlayListActivity extends EchoBaseActivity {

    @Override
    protected BaseFragment onCreatePane() {
        return new EchoCurrentPlayListFragment();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The cast holds because onCreatePane always creates an EchoCurrentPlayListFragment.
        if (mFragment != null) {
            EchoCurrentPlayListFragment fragment = (EchoCurrentPlayListFragment) mFragment;
            fragment.loadData();
        }
    }

    public static void open(Activity activity) {
        activity.startActivity(new Intent(activity, EchoCurrentPlayListActivity.class));
    }

}
