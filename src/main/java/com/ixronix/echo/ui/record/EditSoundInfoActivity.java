/*
 * Hosts an EditSoundInfoFragment as the activity's only pane.
 */
package com.ixronix.echo.ui.record;

import com.ixronix.echo.ui.EchoBaseActivity;
import com.garvobex.framwork.BaseFragment;

public class EditSoundInfoActivity extends EchoBaseActivity {

    @Override
    protected BaseFragment onCreatePane() {
        return new EditSoundInfoFragment();
    }
}
