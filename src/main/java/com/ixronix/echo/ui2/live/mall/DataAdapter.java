package com.ixronix.echo.ui2.live.mall;

import com.ixronix.echo.base.DataHelper;
import com.ixronix.echo.base.DataHelperProvider;

/**
 * Typed parameters over the provider's DataHelper, read and written through getParams().
 */
public class DataAdapter extends BaseDataManager {

    public DataAdapter(DataHelperProvider dataHelperProvider) {
        super(dataHelperProvider);
    }

    public DataHelper getParams() {
        return getDataHelper();
    }
}
