package com.ixronix.echo.data.model2.vip.pay;

/**
 * Callback that receives the PayRequest when a payment succeeds, or that request plus a message
 * when it fails.
 */
public interface PayResultCallback {
    void paySuccess(PayRequest payRequest);

    void payFailed(PayRequest payRequest, String msg);

}
