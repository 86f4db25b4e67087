/*
 * Single-pane activity whose content is a new SubscriptionFragment each time the base class asks
 * for a pane.
 */
package com.ixronix.echo.ui.index;

import com.ixronix.android.ui.fragment.LibFragment;
import com.ixronix.echo.ui.EchoBaseActivity;
import com.ixronix.echo.ui2.channel.SubscriptionFragment;

public class EchoLikeChannelActivity extends EchoBaseActivity {

    @Override
    protected LibFragment onCreatePane() {
        return new SubscriptionFragment();
    }

}
