/*
 * Generic search response: a BaseResponse whose result is a SearchResult typed per endpoint.
 */
package com.ixronix.echo.data.retrofit.search;

import com.ixronix.android.data.model.BaseResponse;

public class RespSearch<T> extends BaseResponse<SearchResult<T>> {
}
