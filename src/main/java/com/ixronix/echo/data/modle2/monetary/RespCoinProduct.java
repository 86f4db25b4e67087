/*
 * Binds BaseRespone2 to a DataModel that wraps an ArrayList of CoinProduct items.
 */
package com.ixronix.echo.data.modle2.monetary;

import com.ixronix.echo.data.modle2.famous.DataModel;
import com.garvobex.utils.net.respone.BaseRespone2;

import java.util.ArrayList;

public class RespCoinProduct extends BaseRespone2<DataModel<ArrayList<CoinProduct>>> {
}
