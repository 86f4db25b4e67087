/*
 * Declares a single action, buyTicket, that takes no arguments and returns nothing.
 */
package com.ixronix.echo.ui2.live;

public interface IBuyTikect {
    public void buyTicket();
}
