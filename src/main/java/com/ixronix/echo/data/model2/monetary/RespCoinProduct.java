/*
 * Response whose payload is a DataModel wrapping a list of CoinProduct entries.
 */
package com.ixronix.echo.data.model2.monetary;

import com.ixronix.android.data.model.BaseResponse;
import com.ixronix.echo.data.model2.famous.DataModel;

import java.util.ArrayList;

public class RespCoinProduct extends BaseResponse<DataModel<ArrayList<CoinProduct>>> {

}
