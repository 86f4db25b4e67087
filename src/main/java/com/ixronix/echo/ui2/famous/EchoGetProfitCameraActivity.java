/*
 * Single-pane activity whose onCreatePane supplies EchoGetProfitCameraFragment as its only
 * content.
 */
package com.ixronix.echo.ui2.famous;

import com.ixronix.android.ui.fragment.LibFragment;
import com.ixronix.echo.ui.EchoBaseActivity;

public class EchoGetProfitCameraActivity extends EchoBaseActivity {

    @Override
    protected LibFragment onCreatePane() {
        return new EchoGetProfitCameraFragment();
    }
}
