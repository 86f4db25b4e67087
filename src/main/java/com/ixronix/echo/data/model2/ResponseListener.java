/*
 * TypedResponseListener limited to BaseResponse payloads; it adds no methods of its own.
 */
package com.ixronix.echo.data.model2;

import com.ixronix.android.data.model.BaseResponse;

public interface ResponseListener<T extends BaseResponse> extends TypedResponseListener<T> {
}
