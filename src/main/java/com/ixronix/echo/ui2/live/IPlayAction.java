package com.ixronix.echo.ui2.live;

import com.garvobex.base.BasePane;

/**
 * One action run against the given pane.
 */
public interface IPlayAction {
    void performAction(BasePane f);
}
