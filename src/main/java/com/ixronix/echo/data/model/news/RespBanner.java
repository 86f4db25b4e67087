/*
 * Typed response whose payload is a list of Banner items.
 */
package com.ixronix.echo.data.model.news;

import com.ixronix.android.data.model.BaseResponse;

import java.util.ArrayList;

public class RespBanner extends BaseResponse<ArrayList<Banner>> {
}
