/*
 * Hosts the about screen. Each time onCreatePane builds the pane, it picks
 * InternationalAboutFragment when LanguageManager reports an overseas app and EchoAboutFragment
 * otherwise.
 */
package com.ixronix.echo.ui.account;

import com.ixronix.android.ui.fragment.LibFragment;
import com.ixronix.echo.comm.CommMarker;
import com.ixronix.echo.data.model2.LanguageManager;
import com.ixronix.echo.ui.EchoBaseActivity;
import com.ixronix.echo.ui2.setting.InternationalAboutFragment;

public class EchoAboutActivity extends EchoBaseActivity implements CommMarker {

    @Override
    protected LibFragment onCreatePane() {
        if (LanguageManager.isOverseasApp()) {
            return new InternationalAboutFragment();
        }

        return new EchoAboutFragment();
    }

}
