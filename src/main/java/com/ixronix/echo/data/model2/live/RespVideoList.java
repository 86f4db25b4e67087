/*
 * Response envelope whose payload is an MVideoList of videos, tags and albums.
 */
package com.ixronix.echo.data.model2.live;

import com.ixronix.android.data.model.BaseResponse;

public class RespVideoList extends BaseResponse<MVideoList> {
}
