package com.ixronix.echo;

import com.ixronix.echo.ui.EchoBaseActivity;
import com.ixronix.android.ui.fragment.LibFragment;

public class EchoMenuActivity extends EchoBaseActivity {

    /**
     * The activity builds only an EchoMenuFragment pane; the menu's behaviour lives in that
     * fragment.
     */
    @Override
    protected LibFragment onCreatePane() {
        return new EchoMenuFragment();
    }

}
