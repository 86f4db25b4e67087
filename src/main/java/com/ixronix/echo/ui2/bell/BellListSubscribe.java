/*
 * Abstract HTTP subscriber for raw List results that carries an int type, fixed in the constructor
 * and read back through getType.
 */
package com.ixronix.echo.ui2.bell;

import com.ixronix.android.data.net.HttpSubscriber;

import java.util.List;

public abstract class BellListSubscribe extends HttpSubscriber<List> {
    int type;

    public int getType() {
        return type;
    }

    public BellListSubscribe(int type) {
        this.type = type;
    }
}
