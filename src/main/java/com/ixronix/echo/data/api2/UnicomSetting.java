package com.ixronix.echo.data.api2;

/**
 * Whether the carrier (China Unicom) data package is open for this phone; the flux manager
 * decides it from the package state it keeps.
 */
public abstract class UnicomSetting {

    public abstract boolean isOpenUnicom();
}
