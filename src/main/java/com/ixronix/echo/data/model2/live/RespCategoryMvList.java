/*
 * Response envelope whose payload is an MCategoryMv category video listing.
 */
package com.ixronix.echo.data.model2.live;

import com.ixronix.android.data.model.BaseResponse;

public class RespCategoryMvList extends BaseResponse<MCategoryMv> {
}
