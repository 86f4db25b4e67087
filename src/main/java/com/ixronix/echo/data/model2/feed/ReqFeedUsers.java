/*
 * Binds BaseResponse to an ArrayList of MFeedLike, giving this reply a concrete, non-generic type.
 */
package com.ixronix.echo.data.model2.feed;

import com.ixronix.android.data.model.BaseResponse;

import java.util.ArrayList;

public class ReqFeedUsers extends BaseResponse<ArrayList<MFeedLike>> {
}
