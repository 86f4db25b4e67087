/*
 * Fixes the BaseResponse payload type to an ArrayList of MShoppingGoods entries.
 */
package com.ixronix.echo.data.model2.mall;

import com.ixronix.android.data.model.BaseResponse;

import java.util.ArrayList;

public class RespShoppingGoods extends BaseResponse<ArrayList<MShoppingGoods>> {
}
