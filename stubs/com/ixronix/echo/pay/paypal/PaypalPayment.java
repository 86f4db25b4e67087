// Stand-in for the PayPal checkout (the PayPal payment SDK / Express Checkout page that the app's
// PayPal channel hands an order to; not served by any registry). Registered at start by
// AppInitializer. It never takes a payment: every order is answered as cancelled by the user.
package com.ixronix.echo.pay.paypal;

import android.support.v4.app.FragmentActivity;

import com.ixronix.android.utils.AppProxy;
import com.ixronix.echo.R;
import com.ixronix.echo.data.model2.vip.MOrder;
import com.ixronix.echo.pay.PaymentManager;

public class PaypalPayment implements PaymentChannel {

    @Override
    public void pay(FragmentActivity activity, MOrder order) {
        PaymentManager.getInstance().notifyPayFailed(AppProxy.getApp().getString(R.string.pay_cancel));
    }
}
