/*
 * Pane activity hosting an EchoThirdInfoFragment; KEY_PLATFORM is a public extra key name that
 * callers can use.
 */
package com.ixronix.echo.ui.account;

import android.support.v4.app.Fragment;

import com.ixronix.echo.ui.BasePaneActivity;
import com.ixronix.android.ui.fragment.LibFragment;

public class EchoThirdInfoActivity extends BasePaneActivity {
    public static final String KEY_PLATFORM = "KEY_PLATFORM";

    @Override
    protected Fragment onCreatePane() {
        return createFragment();
    }

    protected LibFragment createFragment() {
        LibFragment fragment = new EchoThirdInfoFragment();
        return fragment;
    }

}
