/*
 * Declares an activity whose onCreatePane supplies no fragment and returns null.
 */
package com.ixronix.echo.ui2.huodong;

import com.ixronix.echo.ui.EchoBaseActivity;
import com.garvobex.framwork.BaseFragment;

public class HuoDongListActivity extends EchoBaseActivity {

    @Override
    protected BaseFragment onCreatePane() {
        return null;
    }
}
