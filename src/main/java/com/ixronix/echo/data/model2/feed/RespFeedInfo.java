/*
 * Binds BaseResponse to a single MFeed, unlike RespFeed, which carries a list.
 */
package com.ixronix.echo.data.model2.feed;

import com.ixronix.android.data.model.BaseResponse;

public class RespFeedInfo extends BaseResponse<MFeed> {
}
