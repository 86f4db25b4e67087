/*
 * Supplies the key that selects which override map ResourcesManager reads.
 */
package com.ixronix.echo.base;

public abstract class StringKeyProvider {

    public abstract String getKey();
}
