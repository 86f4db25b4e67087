package com.ixronix.echo.ui.account;

import com.ixronix.echo.ui.EchoBaseActivity;

/**
 * This screen hosts a LanguageFragment, and onCreatePane builds a new one through createPane.
 */
public class LanActivity extends EchoBaseActivity {
    
    protected com.ixronix.android.ui.fragment.LibFragment createPane() {
        return new LanguageFragment();
    }
    
    public static void launch(com.ixronix.android.ui.fragment.LibFragment pane) {
        pane.showActivity(LanActivity.class, null);
    }
    
    @Override
    protected com.ixronix.android.ui.fragment.LibFragment onCreatePane() {
        return createPane();
    }
}
