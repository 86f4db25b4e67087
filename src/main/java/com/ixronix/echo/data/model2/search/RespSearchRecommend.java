/*
 * Response type whose BaseResponse payload is fixed to SearchRecommendResult.
 */
package com.ixronix.echo.data.model2.search;

import com.ixronix.android.data.model.BaseResponse;

public class RespSearchRecommend extends BaseResponse<SearchRecommendResult> {
}
