/*
 * Binds BaseResponse to MFeedRemind, giving the reminder reply a concrete, non-generic type.
 */
package com.ixronix.echo.data.model2.feed;

import com.ixronix.android.data.model.BaseResponse;

public class RespFeedRemind extends BaseResponse<MFeedRemind> {
}
