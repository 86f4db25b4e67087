/*
 * Activity whose single pane is a FamousPersonGuideFragment, returned from onCreatePane.
 */
package com.ixronix.echo.ui2.famous;

import com.ixronix.echo.ui.EchoBaseActivity;
import com.garvobex.framwork.BaseFragment;

/**
 * 名人素材接受说明页
 */
public class FamousPersonGuideActivity extends EchoBaseActivity {

    @Override
    protected BaseFragment onCreatePane() {
        return new FamousPersonGuideFragment();
    }
}
