/*
 * Pane activity whose pane is a new EchoCommentFragment, with empty lifecycle hooks.
 */
package com.ixronix.echo.ui.channel;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import com.ixronix.echo.data.model2.live.Commentable;

import com.garvobex.framwork.BaseFragment;
import com.garvobex.base.BasePaneActivity;

public class EchoMvToCommentActivity extends BasePaneActivity {

    @Override
    protected BaseFragment onCreatePane() {
        EchoCommentFragment fragment = new EchoCommentFragment();
        return fragment;
    }

    @Override
    public void reStartApplication() {

    }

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

    /**
     * Launches EchoCommentActivity with the Commentable under KEY_VOICE_INFO_ECHO. Entries in
     * bundle are added afterwards, so they replace any extra with the same key.
     */
    public static void start(Context context, Commentable info, Bundle bundle) {
        Intent intent = new Intent();
        intent.setClass(context, EchoCommentActivity.class);
        intent.putExtra("KEY_VOICE_INFO_ECHO", info);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }
}
