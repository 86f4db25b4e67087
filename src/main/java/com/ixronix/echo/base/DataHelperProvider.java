/*
 * Contract for objects that hand out a DataHelper store to callers.
 */
package com.ixronix.echo.base;

public interface DataHelperProvider {

    DataHelper getDataHelper();
}
