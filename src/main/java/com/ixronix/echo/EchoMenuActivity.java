package com.ixronix.echo;

import com.ixronix.echo.ui.EchoBaseActivity;
import com.garvobex.pane.Pane;

public class EchoMenuActivity extends EchoBaseActivity {

    /**
     * The activity builds only an EchoMenuFragment pane; the menu's behaviour lives in that
     * fragment.
     */
    @Override
    protected Pane onCreatePane() {
        return new EchoMenuFragment();
    }

}
