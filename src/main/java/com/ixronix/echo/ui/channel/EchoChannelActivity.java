package com.ixronix.echo.ui.channel;

import com.ixronix.echo.ui.EchoBaseActivity;
import com.garvobex.ui.Pane;

public class EchoChannelActivity extends EchoBaseActivity {
  
    /**
     * Builds a new EchoFindFragment each time a pane is created.
     */
    @Override
    protected Pane onCreatePane() {
        return new EchoFindFragment();
    }

}
