package com.ixronix.echo.pay;

/**
 * A screen that waits for the outcome of a payment started through PayManager
 * (PayManager.getInstance().setPayListener).
 */
public interface IPay {

    void onPaySuccess();

    void onPayError(String errorMsg);
}
