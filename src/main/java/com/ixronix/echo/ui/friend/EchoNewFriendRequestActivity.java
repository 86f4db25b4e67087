/*
 * Activity whose content pane is a new EchoNewFriendRequestFragment, created each time
 * onCreatePane is called.
 */
package com.ixronix.echo.ui.friend;

import com.ixronix.android.ui.fragment.LibFragment;
import com.ixronix.echo.ui.EchoBaseActivity;

public class EchoNewFriendRequestActivity extends EchoBaseActivity {
    @Override
    protected LibFragment onCreatePane() {
        return new EchoNewFriendRequestFragment();
    }
}
