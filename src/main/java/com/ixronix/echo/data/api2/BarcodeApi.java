/*
 * Fetches a user's QR card by handing the call to the inherited getQrCode.
 */
package com.ixronix.echo.data.api2;

import com.ixronix.echo.data.model2.BaseRequest;
import com.ixronix.echo.data.model2.ResponseListener;
import com.ixronix.echo.data.model2.TypedResponseListener;
import com.ixronix.echo.data.model2.feed.RespBarcode;

/**
 * A user's QR card (UserApi2.getQrCode under its earlier name).
 */
public class BarcodeApi extends UserApi2 {

    public BarcodeApi(String tag) {
        super(tag);
    }

    /**
     * The typed listener is cast to ResponseListener for getQrCode, and the returned request is
     * typed as carrying RespBarcode.
     */
    public BaseRequest<RespBarcode> getBarcode(TypedResponseListener listener, String userId) {
        return getQrCode((ResponseListener) listener, userId);
    }
}
