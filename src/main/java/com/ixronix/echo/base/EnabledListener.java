/*
 * Callback interface that receives a single enabled or disabled state.
 */
package com.ixronix.echo.base;

public interface EnabledListener {
    void setEnabled(boolean isEnabled);
}
