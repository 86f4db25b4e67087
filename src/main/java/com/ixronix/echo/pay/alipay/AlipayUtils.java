package com.ixronix.echo.pay.alipay;

import android.support.v4.app.FragmentActivity;

import com.ixronix.echo.data.model2.vip.MOrder;
import com.ixronix.echo.pay.PayManager;
import com.ixronix.echo.pay.PaymentManager;

/**
 * Pays a server order with Alipay for the older pay entry: the outcome reaches the screen set with
 * PayManager.getInstance().setPayListener.
 */
public class AlipayUtils {

    public void pay(FragmentActivity activity, MOrder order) {
        PayManager.pay(activity, PaymentManager.TYPE_ALIPAY, order, null);
    }
}
