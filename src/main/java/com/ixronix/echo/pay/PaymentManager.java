/*
 * Routes a payment order to Alipay, WeChat or the PaymentChannel object according to a type
 * constant. It holds one callback, which payment code later fires through notifyPaySuccess or
 * notifyPayFailed on the shared instance. Each pay call replaces the stored callback, so only the
 * most recent caller hears the result.
 */
package com.ixronix.echo.pay;

import android.support.v4.app.FragmentActivity;

import com.ixronix.android.utils.APPConfig;
import com.ixronix.echo.data.model2.vip.MOrder;
import com.ixronix.echo.data.model2.vip.pay.PayResultCallback;
import com.ixronix.echo.pay.paypal.PaymentChannel;
import com.ixronix.echo.pay.support.AlipayPayer;
import com.ixronix.echo.pay.wechat.WechatPayment;

public class PaymentManager {
    public static final int TYPE_ALIPAY = 1;
    public static final int TYPE_WECHAT = 2;
    public static final int TYPE_COINS = 5;

    /**
     * Set by pay and cleared by clearCallback; it is read only when a posted notification runs.
     */
    PayResultCallback callback;
    private static PaymentManager instance;

    private PaymentManager() {
    }

    private void setCallback(PayResultCallback callback) {
        this.callback = callback;
    }


    public static PaymentManager getInstance() {
        if (instance == null) {
            instance = new PaymentManager();
        }
        return instance;
    }


    public static void pay(FragmentActivity activity, int type, MOrder payData, PayResultCallback callback) {
        getInstance().setCallback(callback);
        // A type other than the three constants starts no payment, but the callback has already
        // been replaced by then.
        switch (type) {
            case TYPE_ALIPAY:
                AlipayPayer.pay2(activity, payData);
                break;
            case TYPE_WECHAT:
                WechatPayment.pay(payData);
                break;
            case TYPE_COINS:
                APPConfig.getObject(PaymentChannel.class).pay(activity, payData);
                break;
        }

    }


    public void notifyPaySuccess() {
        if (callback != null) {
            // The field is read when the Runnable runs after the 300 delay, not when it is posted.
            // A callback swapped in during that delay is the one notified.
            APPConfig.postDelayed(new Runnable() {
                @Override
                public void run() {
                    callback.paySuccess(null);
                }
            }, 300);
        }
    }

    public void notifyPayFailed(final String msg) {
        if (callback != null) {
            APPConfig.postDelayed(new Runnable() {
                @Override
                public void run() {
                    callback.payFailed(null, msg);
                }
            }, 300);
        }
    }

    public void clearCallback() {
        this.callback = null;
    }
}
