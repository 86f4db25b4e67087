/*
 * Hosts EchofamousPersonNumFragment as its pane and keeps a reference to the fragment it creates.
 */
package com.ixronix.echo.ui2.famous;

import com.ixronix.echo.ui.EchoBaseActivity;
import com.garvobex.framwork.BaseFragment;

public class EchoFamousPersonNumActivity extends EchoBaseActivity {
    private EchofamousPersonNumFragment mEchofamousPersonNumFragment;

    @Override
    protected BaseFragment onCreatePane() {
        // The field is replaced on each call, so it refers to the latest pane created.
        mEchofamousPersonNumFragment = new EchofamousPersonNumFragment();
        return mEchofamousPersonNumFragment;
    }
}
