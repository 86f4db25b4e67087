/*
 * Screen whose only content pane is a new EchoFindFragment.
 */
package com.ixronix.echo.ui.channel;

import com.ixronix.echo.ui.EchoBaseActivity;
import com.ixronix.android.ui.fragment.LibFragment;

public class EchoChannelActivity extends EchoBaseActivity {
  
    @Override
    protected LibFragment onCreatePane() {
        return new EchoFindFragment();
    }

}
