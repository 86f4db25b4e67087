package com.ixronix.echo.pay.paypal;

import android.support.v4.app.FragmentActivity;

import com.ixronix.echo.data.model2.vip.MOrder;

/**
 * A pay channel registered at start with APPConfig.putObject and looked up by PaymentManager
 * (pay type 5, PayPal). It reports the outcome through PaymentManager.notifyPaySuccess /
 * notifyPayFailed.
 */
public interface PaymentChannel {

    void pay(FragmentActivity activity, MOrder order);
}
