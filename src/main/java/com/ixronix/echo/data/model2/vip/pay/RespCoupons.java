package com.ixronix.echo.data.model2.vip.pay;

import com.ixronix.android.data.model.BaseResponse;

import java.util.ArrayList;

/**
 * Response type whose payload is a list of MCoupon; it adds no members to BaseResponse.
 */
public class RespCoupons extends BaseResponse<ArrayList<MCoupon>> {
}
