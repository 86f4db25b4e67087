/*
 * Response type whose BaseResponse payload is fixed to SearchHintData.
 */
package com.ixronix.echo.data.model2.search;

import com.ixronix.android.data.model.BaseResponse;

public class RespSearchHint extends BaseResponse<SearchHintData> {
}
