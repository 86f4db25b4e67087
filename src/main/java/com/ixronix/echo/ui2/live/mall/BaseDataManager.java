package com.ixronix.echo.ui2.live.mall;

import com.ixronix.echo.base.DataHelperProvider;
import com.ixronix.echo.base.DataHelper;

/**
 * Base of the typed views over a screen's shared values: it reads and writes the DataHelper of the
 * DataHelperProvider it was made with, so every manager made on the same provider sees the same
 * values.
 */
public class BaseDataManager {
    private final DataHelperProvider mDataHelperProvider;

    public BaseDataManager(DataHelperProvider dataHelperProvider) {
        mDataHelperProvider = dataHelperProvider;
    }

    /**
     * Asked of the provider on every call, so a provider that replaces its helper is followed.
     */
    public DataHelper getDataHelper() {
        return mDataHelperProvider.getDataHelper();
    }
}
