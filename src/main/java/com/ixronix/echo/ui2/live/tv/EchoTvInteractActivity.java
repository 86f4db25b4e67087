/*
 * Hosts EchoTvInteractFragment as its pane. start launches it from any context.
 */
package com.ixronix.echo.ui2.live.tv;

import android.content.Context;
import android.content.Intent;

import com.ixronix.echo.ui.EchoBaseActivity;
import com.garvobex.framwork.BaseFragment;

public class EchoTvInteractActivity extends EchoBaseActivity {

    public static final String showTopTitleKey="show_top_title";

    @Override
    protected BaseFragment onCreatePane() {
        return new EchoTvInteractFragment();
    }

    public static void start(Context context){
        Intent intent=new Intent(context,EchoTvInteractActivity.class);
        // start always sets show_top_title to true, so screens opened through it carry that extra.
        intent.putExtra(showTopTitleKey,true);
        context.startActivity(intent);
    }
}
