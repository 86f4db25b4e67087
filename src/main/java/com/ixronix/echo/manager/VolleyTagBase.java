/*
 * Gives each subclass a request tag equal to its runtime class name.
 */
package com.ixronix.echo.manager;

public class VolleyTagBase {
    public String mVolleyTag = getClass().getName();

    protected VolleyTagBase() {
    }

    public String getVolleyTag() {
        return mVolleyTag;
    }
}
