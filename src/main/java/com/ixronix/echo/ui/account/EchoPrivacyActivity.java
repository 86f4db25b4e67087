package com.ixronix.echo.ui.account;

import com.ixronix.echo.ui.EchoBaseActivity;
import com.garvobex.base.BasePane;

public class EchoPrivacyActivity extends EchoBaseActivity {

    @Override
    protected BasePane onCreatePane() {
        return new EchoPrivacyFragment();
    }

}
