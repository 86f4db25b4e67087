/*
 * Lets callers change the live filter of the recording view.
 */
package com.ixronix.echo.ui.widget.record.widget;

import com.ixronix.echo.ui.widget.record.filter.FilterFactory;

public interface RecordListenerHost {
    void setFilter(FilterFactory.FilterType type);
}
