package com.ixronix.echo.data.model2.live;

import com.ixronix.android.data.model.BaseResponse;

/**
 * Response with the number of shop orders the user has not seen yet.
 */
public class MMallUnreadNum extends BaseResponse<Integer> {
}
