package com.ixronix.echo.ui.account;

import com.ixronix.echo.ui.EchoBaseActivity;

/**
 * This screen hosts a LanguagePane, and onCreatePane builds a new one through createPane.
 */
public class LanActivity extends EchoBaseActivity {
    
    protected com.garvobex.base.LaughingPane createPane() {
        return new LanguagePane();
    }
    
    public static void launch(com.ixronix.android.ui.pane.BasePane pane) {
        showActivity(pane, LanActivity.class, null);
    }
    
    @Override
    protected com.ixronix.android.ui.pane.BasePane onCreatePane() {
        return createPane();
    }
}
