/*
 * Binds BaseResponse to an ArrayList of MFeed, giving the feed-list reply a concrete type.
 */
package com.ixronix.echo.data.model2.feed;

import com.ixronix.android.data.model.BaseResponse;

import java.util.ArrayList;

public class RespFeed extends BaseResponse<ArrayList<MFeed>> {
}
