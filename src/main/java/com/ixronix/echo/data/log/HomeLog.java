package com.ixronix.echo.data.log;

import java.io.Serializable;

/**
 * One impression of a home page block: its type, the id of the item (if any), its position and
 * the tab test group the user is in.
 */
public class HomeLog implements Serializable {

    private final int type;
    private final String id;
    private final int position;
    private final int ab_test;

    public HomeLog(int type, String id, int position, int abTest) {
        this.type = type;
        this.id = id;
        this.position = position;
        this.ab_test = abTest;
    }
}
