/*
 * Portrait activity that hosts a new EchoTvActiveFragment as its single pane; start launches it
 * with the show id as a string extra.
 */
package com.ixronix.echo.ui2.live.tv;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.ixronix.echo.ui.EchoBaseActivity;
import com.garvobex.framwork.BaseFragment;

public class EchoTvAcitiveActivity extends EchoBaseActivity {

    @Override
    protected BaseFragment onCreatePane() {
        return new EchoTvActiveFragment();
    }
	@Override
	public void onCreate(Bundle savedInstanceState) {
        isPortrait = true;
		super.onCreate(savedInstanceState);
	}

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    /**
     * The id goes in as a String under tv_id, the form that EchoDanmuOnTvFragment reads with
     * getString and then parses.
     */
    public static void start(Context context, String tvId) {
        Intent intent = new Intent(context, EchoTvAcitiveActivity.class);
        intent.putExtra("tv_id", tvId);
        context.startActivity(intent);
    }
}
