/*
 * Deprecated activity whose content pane is a new EchoCollectLikeFragment; onCreate adds nothing
 * beyond the base class.
 */
package com.ixronix.echo.ui2.live.tv;

import android.os.Bundle;

import com.ixronix.echo.ui.EchoBaseActivity;
import com.garvobex.framwork.BaseFragment;

/**
 * 心意收藏的相关信息的显示
 */
@Deprecated
public class EchoCollectLikeActivity extends EchoBaseActivity {
    @Override
    protected BaseFragment onCreatePane () {
        return new EchoCollectLikeFragment
                ();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
