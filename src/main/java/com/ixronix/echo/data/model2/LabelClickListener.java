/*
 * Single-method callback that receives a LabelData value through onClick.
 */
package com.ixronix.echo.data.model2;

public interface LabelClickListener {
    public void onClick(LabelData value);
}
