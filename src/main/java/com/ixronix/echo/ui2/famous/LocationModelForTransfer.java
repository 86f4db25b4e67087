/*
 * Pairs a LocationDBUnit with an int position in one mutable holder. Both are set by the
 * constructor and can be replaced through the setters, with no checks on either value.
 */
package com.ixronix.echo.ui2.famous;

import com.ixronix.echo.data.modle2.famous.LocationDBUnit;

public class LocationModelForTransfer {
    private LocationDBUnit location;
    private int position;

    public LocationModelForTransfer(LocationDBUnit location, int position) {
        super();
        this.location = location;
        this.position = position;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public LocationDBUnit getLocation() {
        return location;
    }

    public void setLocation(LocationDBUnit location) {
        this.location = location;
    }
}
