/*
 * Response type whose BaseResponse payload is fixed to the search package's SearchResult.
 */
package com.ixronix.echo.data.model2.search;

import com.ixronix.android.data.model.BaseResponse;
import com.ixronix.echo.data.retrofit.search.SearchResult;

public class RespSearchList extends BaseResponse<SearchResult> {
}
