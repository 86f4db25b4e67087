/*
 * Single-pane activity that hosts EchoTvActiveFragment in portrait. open passes the TV id as the
 * "tv_id" extra, and a swipe finish behaves like pressing back.
 */
package com.ixronix.echo.ui2.interaction;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.ixronix.echo.ui.BasePaneActivity;
import com.garvobex.framwork.BaseFragment;

public class EchoTvAcitiveActivity extends BasePaneActivity {

    @Override
    protected Fragment onCreatePane() {
        return createFragment();
    }

    protected BaseFragment createFragment() {
        return new EchoTvActiveFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate, so the flag is already in place while the base class builds
        // the activity.
        isPortrait = true;
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    public static void open(Context context,String tvId){
        Intent intent = new Intent(context,EchoTvAcitiveActivity.class);
        intent.putExtra("tv_id",tvId);
        context.startActivity(intent);
    }

    @Override
    public void swipeFinish() {
        onBackPressed();
    }

}
