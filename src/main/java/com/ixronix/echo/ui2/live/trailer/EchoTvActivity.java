/*
 * An activity whose only content is a new EchoTvMvFragment, created through onCreatePane. It turns
 * off swipe-to-finish and leaves the start and finish animation hooks empty. open starts it with
 * an empty Bundle.
 */
package com.ixronix.echo.ui2.live.trailer;

import android.os.Bundle;

import com.ixronix.android.app.IContext;
import com.ixronix.android.ui.fragment.LibFragment;
import com.ixronix.echo.ui.EchoBaseActivity;

public class EchoTvActivity extends EchoBaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected LibFragment onCreatePane() {
        return new EchoTvMvFragment();
    }

    @Override
    protected boolean enableSwipeFinish() {
        return false;
    }

    /**
     * Left empty, so this class sets up no start or finish transition.
     */
    @Override
    protected void setStartAnim() {
    }

    @Override
    protected void setFinishAnim() {
    }

    // key is not passed on to the opened screen
    public static void open(IContext context, String key) {
        showActivity(context, EchoTvActivity.class, new Bundle());
    }
}
