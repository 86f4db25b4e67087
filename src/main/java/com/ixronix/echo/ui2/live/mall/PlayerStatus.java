package com.ixronix.echo.ui2.live.mall;

import com.ixronix.echo.base.DataHelperProvider;

/**
 * Base of LiveShopDataAdapter: the shared values of a live/player screen, kept in the provider's
 * DataHelper.
 */
public class PlayerStatus extends BaseDataManager {

    public PlayerStatus(DataHelperProvider dataHelperProvider) {
        super(dataHelperProvider);
    }
}
