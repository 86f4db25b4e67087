/*
 * Contract for holders to report validity and enabled state, and to unbind.
 */
package com.ixronix.echo.ui.adapter.holder;

/**
 * desc: model view
 */
public interface IViewHolder {
    boolean isValid();

    void unbind();

    boolean isEnabled();

}
