/*
 * An empty public class with no fields, constructors or methods of its own.
 */
package com.ixronix.plugin.wallet.ui;

public class TestPage {
}
