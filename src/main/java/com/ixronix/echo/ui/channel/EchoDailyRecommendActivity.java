/*
 * Hosts EchoDailyRecommendFragment as its single pane. open starts this activity from the caller's
 * context and does nothing when the context is null.
 */
package com.ixronix.echo.ui.channel;

import android.content.Intent;

import com.ixronix.android.app.IContext;
import com.ixronix.android.ui.fragment.LibFragment;
import com.ixronix.echo.ui.EchoBaseActivity;

public class EchoDailyRecommendActivity extends EchoBaseActivity {
    @Override
    protected LibFragment onCreatePane() {
        return new EchoDailyRecommendFragment();
    }

    public static void open(IContext context){
        if (context==null){
            return;
        }
        context.startActivity(new Intent(context.getActivity(),EchoDailyRecommendActivity.class));
    }
}
