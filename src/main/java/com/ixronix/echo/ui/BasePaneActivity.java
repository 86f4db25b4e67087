package com.ixronix.echo.ui;

/**
 * Single-pane screen: the pane from onCreatePane fills the window. Everything comes from
 * EchoBaseActivity; screens that take no presenter extend this one.
 */
public class BasePaneActivity extends EchoBaseActivity {
}
