/*
 * Mutable pair holding a location record together with an integer position. Both are set in the
 * constructor and can be replaced through setters, with no checks on either value.
 */
package com.ixronix.echo.ui2.famous;

import com.ixronix.echo.gdmodel.GdLocationDBUnit;

public class IndexedLocation {
    private GdLocationDBUnit location;
    private int position;

    public IndexedLocation (GdLocationDBUnit location, int position) {
        this.location = location;
        this.position = position;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public GdLocationDBUnit getLocation() {
        return location;
    }

    public void setLocation(GdLocationDBUnit location) {
        this.location = location;
    }
}
