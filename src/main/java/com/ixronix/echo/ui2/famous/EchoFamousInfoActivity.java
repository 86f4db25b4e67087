/*
 * Activity whose single pane is EchoFamousInfoFragment.
 */
package com.ixronix.echo.ui2.famous;

import com.ixronix.echo.ui.EchoBaseActivity;
import com.garvobex.framwork.BaseFragment;

public class EchoFamousInfoActivity extends EchoBaseActivity {

    @Override
    protected BaseFragment onCreatePane() {
        // A new fragment is made on every call, and nothing keeps it.
        return new EchoFamousInfoFragment();
    }
}
