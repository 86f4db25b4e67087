package com.ixronix.echo.data.model2.news;

import com.ixronix.android.data.model.BaseResponse;

import java.util.ArrayList;

/**
 * banner
 */
public class RespBanner extends BaseResponse<ArrayList<Banner>> {


}
