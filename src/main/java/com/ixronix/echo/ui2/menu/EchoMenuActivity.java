/*
 * Activity, marked deprecated, whose single pane is an EchoMenuFragment tied to EchoMenuPresenter.
 */
package com.ixronix.echo.ui2.menu;

import com.ixronix.android.ui.fragment.LibFragment;
import com.ixronix.echo.ui.EchoBaseActivity;

@Deprecated
public class EchoMenuActivity extends EchoBaseActivity {
    @Override
    protected LibFragment<EchoMenuPresenter> onCreatePane() {
        return new EchoMenuFragment();
    }
}
