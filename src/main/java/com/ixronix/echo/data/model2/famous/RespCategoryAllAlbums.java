package com.ixronix.echo.data.model2.famous;

import com.ixronix.android.data.model.BaseResponse;

/**
 * A page of all albums matching the album filter.
 */
public class RespCategoryAllAlbums extends BaseResponse<MMusicAlbumResult> {
}
