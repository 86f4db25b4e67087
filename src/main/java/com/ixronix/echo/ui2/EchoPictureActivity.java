/*
 * Activity whose single pane, built in onCreatePane, is a new EchoPictureFragment.
 */
package com.ixronix.echo.ui2;

import com.ixronix.android.ui.fragment.LibFragment;
import com.ixronix.echo.ui.EchoBaseActivity;

public class EchoPictureActivity extends EchoBaseActivity {

    @Override
    protected LibFragment onCreatePane() {
        return new EchoPictureFragment();
    }
}
