/*
 * Hosts the collection-method screen by supplying EchoGetProfitChooseCollectionFragment as its
 * only content pane.
 */
package com.ixronix.echo.ui2.famous;

import com.ixronix.android.ui.fragment.LibFragment;
import com.ixronix.echo.ui.EchoBaseActivity;

public class EchoGetProfitChooseCollectionActivity extends EchoBaseActivity {

    @Override
    protected LibFragment onCreatePane() {
        return new EchoGetProfitChooseCollectionFragment();
    }

}
