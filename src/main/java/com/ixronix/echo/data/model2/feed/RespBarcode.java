/*
 * Binds BaseResponse to Barcode, giving this reply a concrete, non-generic type.
 */
package com.ixronix.echo.data.model2.feed;

import com.ixronix.android.data.model.BaseResponse;

public class RespBarcode extends BaseResponse<Barcode> {
}
