/*
 * Declares a single action that implementers run against the BaseFragment they are given.
 */
package com.ixronix.echo.ui2.live;

import com.garvobex.framwork.BaseFragment;

public interface IPlayAction {
    void performAction(BaseFragment f);
}
