/*
 * Response type whose BaseResponse payload is fixed to HotKeywordResult.
 */
package com.ixronix.echo.data.model2.search;

import com.ixronix.android.data.model.BaseResponse;

public class RespHotKeywords extends BaseResponse<HotKeywordResult> {
}
