/*
 * Declares an empty class in the pay plugin's app package.
 */
package com.ixronix.plugin.pay.app;

public class App  {
}
