/*
 * Single-pane activity that hosts EchoTvInteractFragment. Its open helper always sets the
 * SHOW_TOP_TITLE extra to true.
 */
package com.ixronix.echo.ui2.interaction;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.ixronix.echo.ui.BasePaneActivity;
import com.garvobex.framwork.BaseFragment;

public class EchoTvInteractActivity extends BasePaneActivity {
    @Override
    protected Fragment onCreatePane() {
        return createFragment();
    }

    protected BaseFragment createFragment() {
        return new EchoTvInteractFragment();
    }
    /**
     * Key of a boolean Intent extra; within this class only open sets it, and always to true.
     */
    public static final String SHOW_TOP_TITLE = "show_top_title";
    public static void open(Context context){
        Intent intent = new Intent(context,EchoTvInteractActivity.class);
        intent.putExtra(SHOW_TOP_TITLE,true);
        context.startActivity(intent);
    }

}
