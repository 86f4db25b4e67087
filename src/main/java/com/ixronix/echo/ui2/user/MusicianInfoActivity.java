/*
 * Hosts MusicianInfoFragment as its only pane. It reports an instance limit through
 * APPConfig.LimitedActivity and asks for a translucent status bar for the profile's scrolling
 * header.
 */
package com.ixronix.echo.ui2.user;

import com.ixronix.android.ui.fragment.LibFragment;
import com.ixronix.android.utils.APPConfig;
import com.ixronix.echo.ui.EchoBaseActivity;

public class MusicianInfoActivity extends EchoBaseActivity implements APPConfig.LimitedActivity {

    @Override
    protected LibFragment onCreatePane() {
        return new MusicianInfoFragment();
    }

    @Override
    public int getLimitedNum() {
        // Instance limit of 3 reported through APPConfig.LimitedActivity.
        return 3;
    }

    @Override
    public boolean isTranslucentStatus() {
        return true;
    }
}
