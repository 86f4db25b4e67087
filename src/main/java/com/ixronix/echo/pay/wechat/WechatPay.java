package com.ixronix.echo.pay.wechat;

import com.ixronix.echo.data.model2.vip.MOrder;
import com.ixronix.echo.pay.PayManager;
import com.ixronix.echo.pay.PaymentManager;

/**
 * Pays a server order with WeChat for the older pay entry: the outcome reaches the screen set with
 * PayManager.getInstance().setPayListener.
 */
public class WechatPay {

    public static void pay(MOrder order) {
        PayManager.pay(null, PaymentManager.TYPE_WECHAT, order, null);
    }
}
