/*
 * Response envelope whose payload is an MGoodsList listing of goods.
 */
package com.ixronix.echo.data.model2.live;

import com.ixronix.android.data.model.BaseResponse;

public class RespGoodsList extends BaseResponse<MGoodsList> {}
