/*
 * Lets an implementer hand out its filter layout as a LinearLayout.
 */
package com.ixronix.echo.ui2.record;

import android.widget.LinearLayout;

public interface FilterLayoutProvider {
    LinearLayout getFilterLayout();
}
