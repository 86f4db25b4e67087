/*
 * A single-method callback that receives the view a holder click started from.
 */
package com.ixronix.echo.ui2.sound;

import android.view.View;

public interface HolderClickListener {
    void clickHolderStart(View v);
}
