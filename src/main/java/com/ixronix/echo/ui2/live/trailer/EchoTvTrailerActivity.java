/*
 * An activity whose only content is a new EchoTvTrailerFragment; everything else comes from
 * EchoBaseActivity.
 */
package com.ixronix.echo.ui2.live.trailer;

import com.ixronix.echo.ui.EchoBaseActivity;
import com.garvobex.framwork.BaseFragment;

public class EchoTvTrailerActivity extends EchoBaseActivity {
    @Override
    protected BaseFragment onCreatePane() {
        return new EchoTvTrailerFragment();
    }
}
