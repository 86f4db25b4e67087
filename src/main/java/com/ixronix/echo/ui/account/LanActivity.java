package com.ixronix.echo.ui.account;

import com.ixronix.echo.ui.EchoBaseActivity;

/**
 * This screen hosts a LanguagePane, and onCreatePane builds a new one through createPane.
 */
public class LanActivity extends EchoBaseActivity {
    
    protected com.garvobex.framwork.BaseFragment createPane() {
        return new LanguagePane();
    }
    
    public static void launch(com.garvobex.framwork.BaseFragment pane) {
        showActivity(pane, LanActivity.class, null);
    }
    
    @Override
    protected com.garvobex.framwork.BaseFragment onCreatePane() {
        return createPane();
    }
}
