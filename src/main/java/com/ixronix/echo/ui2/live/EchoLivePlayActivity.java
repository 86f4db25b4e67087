/*
 * Hosts EchoLivePlayFragment in landscape with the navigation bar hidden. It hides the bar again
 * whenever the window regains focus. The open helpers put the MMv under the key the play fragment
 * reads from its arguments, and they do nothing when it is null.
 */
package com.ixronix.echo.ui2.live;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;

import com.ixronix.echo.data.model2.live.MMv;
import com.ixronix.echo.ui.EchoBaseActivity;
import com.garvobex.framwork.BaseFragment;
import com.garvobex.utils.LogUtils;

public class EchoLivePlayActivity extends EchoBaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Both settings are applied before super.onCreate builds the pane.
        isPortrait = false;
        hideNavigationBar();
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The bar can come back when focus is lost, for example behind a dialog, so it is hidden
        // again when focus returns.
        if (hasFocus) {
            hideNavigationBar();
        }
    }

    @Override
    protected BaseFragment onCreatePane() {
        return new EchoLivePlayFragment();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    public static void open(Activity activity, MMv MLive) {
        if (MLive != null) {
            Intent intent = new Intent(activity, EchoLivePlayActivity.class);
            intent.putExtra("COM.IXRONIX.ECHO.KEY_LIVE", MLive);
            activity.startActivity(intent);
        }

    }

    /**
     * Starts the activity from the fragment rather than from its host activity, so the result
     * comes back through the fragment.
     */
    public static void open(BaseFragment pane, MMv MLive) {
        if (MLive != null) {
            Intent intent = new Intent(pane.getActivity(), EchoLivePlayActivity.class);
            intent.putExtra("COM.IXRONIX.ECHO.KEY_LIVE", MLive);
            pane.startActivity(intent);
        }

    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        LogUtils.log("onkeydown=" + event);
        return super.onKeyDown(keyCode, event);
    }
}
