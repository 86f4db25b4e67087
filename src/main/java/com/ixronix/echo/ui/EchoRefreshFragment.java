package com.ixronix.echo.ui;


/**
 * Pane of a multi-step flow (shop, order, payment): replace (LibFragment) stacks the next step on
 * top of this pane, in the same container, and back returns to it. A pane shown again that way reloads its
 * data through refreshDate.
 */
public class EchoRefreshFragment extends EchoBaseFragment {

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden && !isDestroy) {
            refreshDate();
        }
    }
}
