package com.ixronix.echo.ui2.bell;

import com.ixronix.android.data.net.RetrofitApi;
import com.ixronix.echo.data.api2.ApiBells;

/**
 * Gives the ringtone API to code outside the bell presenters, with the same client they use.
 */
public class BellApiProvider {

    public static ApiBells getApiBells() {
        return RetrofitApi.create2(ApiBells.class);
    }
}
