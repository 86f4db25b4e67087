/*
 * Starts the expression playback screen: open() packs an MExpression into the intent extras under
 * "EXTRA_DATA" and launches this activity, whose pane is EchoExpressionPlayFragment.
 */
package com.ixronix.echo.ui2.feed;

import android.content.Intent;
import android.os.Bundle;

import com.ixronix.android.app.IContext;
import com.ixronix.echo.data.model2.voice.MExpression;
import com.ixronix.echo.ui.EchoBaseActivity;
import com.garvobex.framwork.BaseFragment;

/**
 * GIF动画详情页
 */

public class EchoExpressionPlayActivity extends EchoBaseActivity {

    @Override
    protected BaseFragment onCreatePane() {
        return new EchoExpressionPlayFragment();
    }

    /**
     * Does nothing for a null expression, so callers need not check first;
     * EchoExpressionPlayFragment looks for the same "EXTRA_DATA" key in its arguments.
     */
    public static void open(IContext iContext, MExpression data) {
        if (data == null) {
            return;
        }
        Bundle extras = new Bundle();
        extras.putSerializable("EXTRA_DATA", data);
        Intent intent = new Intent(iContext.getActivity(), EchoExpressionPlayActivity.class);
        intent.putExtras(extras);
        iContext.startActivity(intent);
    }
}
