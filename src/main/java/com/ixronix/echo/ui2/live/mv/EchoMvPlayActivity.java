/*
 * Shows a full-screen screen whose only pane is a PlayViewFragment, and gives two static launchers
 * for it. startMvPlay takes a live item, marks it as an MV and passes it as an intent extra.
 * startMvPlayFromFragment forwards a bundle the caller already built. Both launchers open the
 * login screen instead when no network is available. The navigation bar is hidden at creation and
 * again each time the window regains focus.
 */
package com.ixronix.echo.ui2.live.mv;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;


import com.ixronix.echo.data.model2.live.MLive;
import com.ixronix.echo.ui.account.EchoLoginActivity;
import com.ixronix.echo.ui2.live.PlayViewFragment;
import com.garvobex.base.BasePaneActivity;
import com.garvobex.framwork.BaseFragment;
import com.garvobex.utils.ToastUtils;

public class EchoMvPlayActivity extends BasePaneActivity{
    @Override
    public void initView() {

    }

    @Override
    public void initListener() {

    }

    @Override
    public void initData() {

    }

    @Override
    public void attedData() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        hideNavigationBar();
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void reStartApplication() {
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Hiding is repeated on every focus gain, not only in onCreate, so the bar is hidden again
        // after the window gets focus back.
        if (hasFocus) {
            hideNavigationBar();
        }
    }

    @Override
    protected BaseFragment onCreatePane() {
        return new PlayViewFragment();
    }

    /**
     * When offline, the login screen opens and the live item is ignored. A null live item while
     * online does nothing.
     */
    public static void startMvPlay(Context context, MLive live){
        if (!ToastUtils.isNetworkAvailable(context)) {
            EchoLoginActivity.open(context);
        } else if (live != null) {
            // The flag is set on the caller's object itself before it is packed into the intent.
            live.setIsMv(true);
            Intent intent = new Intent(context, EchoMvPlayActivity.class);
            intent.putExtra("COM.IXRONIX.ECHO.KEY_LIVE", live);
            context.startActivity(intent);
        }
    }


    /**
     * The bundle goes into the intent unchanged and no MV flag is set here. A null fragment or a
     * null bundle (while online) starts nothing.
     */
    public static void startMvPlayFromFragment(BaseFragment fragment, Bundle bundle) {
        if (fragment != null) {
            if (!ToastUtils.isNetworkAvailable(fragment.getActivity())) {
                EchoLoginActivity.open(fragment.getActivity());
            } else if (bundle != null) {
                Intent intent = new Intent(fragment.getActivity(), EchoMvPlayActivity.class);
                intent.putExtras(bundle);
                fragment.startActivity(intent);
            }
        }
    }
}
