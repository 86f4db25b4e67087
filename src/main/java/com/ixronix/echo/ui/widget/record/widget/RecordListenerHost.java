package com.ixronix.echo.ui.widget.record.widget;

import com.ixronix.echo.ui.widget.record.c.FilterFactory;

/**
 * The implementation shown passes this filter type to the renderer.
 */
public interface RecordListenerHost {
    void setEncoderListener(FilterFactory.FilterType type);
}
