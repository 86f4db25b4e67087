/*
 * Fragment for the AR scan screen; its only job is to supply fragment_ar_scan as its content
 * layout.
 */
package com.ixronix.echo.ui2.ar;

import com.ixronix.echo.R;
import com.ixronix.echo.base.BaseFragment;

public class ArScanFragment extends BaseFragment {

    @Override
    protected int contentLayoutRes() {
        return R.layout.fragment_ar_scan;
    }
}
