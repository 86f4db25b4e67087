package com.ixronix.echo.pay;

/**
 * The outcome of one payment started with PayManager.pay; a failure carries a message.
 */
public interface PayCallback {

    void paySuccess();

    void payFailed(String errorMsg);
}
