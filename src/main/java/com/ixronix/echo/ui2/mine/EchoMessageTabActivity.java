/*
 * Hosts the message tab screen by supplying a new EchoMessageTabFragment as its pane.
 */
package com.ixronix.echo.ui2.mine;

import com.ixronix.android.ui.fragment.LibFragment;
import com.ixronix.echo.ui.EchoBaseActivity;

public class EchoMessageTabActivity extends EchoBaseActivity {

    @Override
    protected LibFragment onCreatePane() {
        return EchoMessageTabFragment.newInstance();
    }

}
