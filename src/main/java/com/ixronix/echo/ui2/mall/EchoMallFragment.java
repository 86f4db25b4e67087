/*
 * Activity whose only pane is an EchoWebViewFragment built with no arguments, unlike
 * EchoMallActivity, which passes the mall URL.
 */
package com.ixronix.echo.ui2.mall;

import com.ixronix.android.ui.fragment.LibFragment;
import com.ixronix.echo.ui.EchoBaseActivity;
import com.ixronix.echo.ui.index.EchoWebViewFragment;

public class EchoMallFragment extends EchoBaseActivity {


    @Override
    protected LibFragment onCreatePane() {
        return new EchoWebViewFragment();
    }
}
