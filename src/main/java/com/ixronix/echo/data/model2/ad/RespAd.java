/*
 * Response envelope whose payload is a single Banner object.
 */
package com.ixronix.echo.data.model2.ad;

import com.ixronix.android.data.model.BaseResponse;
import com.ixronix.echo.data.model2.news.Banner;

public class RespAd extends BaseResponse<Banner> {
}
