package com.ixronix.echo.ui;

/**
 * Base of the older full-screen content panes (the player, the purse): an EchoBaseFragment whose
 * loading state others may switch through addProgressBar / hideProgressBar.
 */
public class BaseContentFragment extends EchoBaseFragment {
}
