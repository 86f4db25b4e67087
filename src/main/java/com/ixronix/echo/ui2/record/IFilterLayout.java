/*
 * Interface whose implementers expose a LinearLayout through getLayout.
 */
package com.ixronix.echo.ui2.record;

import android.widget.LinearLayout;

public interface IFilterLayout {
    LinearLayout getLayout();
}
