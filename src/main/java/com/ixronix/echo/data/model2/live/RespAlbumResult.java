/*
 * Response envelope carrying an MAlbumResult payload for album requests.
 */
package com.ixronix.echo.data.model2.live;

import com.ixronix.android.data.model.BaseResponse;

public class RespAlbumResult extends BaseResponse<MAlbumResult> {}
