/*
 * Hosts EchoPrivacyFragment as its single pane for the privacy settings screen.
 */
package com.ixronix.echo.ui.account;

import com.ixronix.echo.ui.EchoBaseActivity;
import com.garvobex.framwork.BaseFragment;

public class EchoPrivacyActivity extends EchoBaseActivity {

    @Override
    protected BaseFragment onCreatePane() {
        return new EchoPrivacyFragment();
    }

}
