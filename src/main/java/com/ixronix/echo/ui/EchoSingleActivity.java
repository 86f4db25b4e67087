package com.ixronix.echo.ui;

/**
 * Screen that sets its own content view in onCreate (after super.onCreate) instead of hosting a
 * pane; the rest comes from EchoBaseActivity.
 */
public class EchoSingleActivity extends EchoBaseActivity {
}
