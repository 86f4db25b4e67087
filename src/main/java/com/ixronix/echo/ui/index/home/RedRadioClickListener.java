/*
 * Declares a single callback that receives the view that was clicked.
 */
package com.ixronix.echo.ui.index.home;

import android.view.View;

public interface RedRadioClickListener {
    void onRedRadioClick(View v);
}
