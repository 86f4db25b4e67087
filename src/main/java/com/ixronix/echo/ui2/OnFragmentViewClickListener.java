/*
 * Callback that hands the implementer both the fragment and the view that was clicked.
 */
package com.ixronix.echo.ui2;

import android.support.v4.app.Fragment;
import android.view.View;

public interface OnFragmentViewClickListener {
    public void onViewClick(Fragment fragment, View v);
}
