package com.ixronix.echo.pay.wechat;

import android.content.Context;

import com.ixronix.android.utils.AppProxy;
import com.ixronix.echo.R;
import com.ixronix.echo.data.model2.vip.MOrder;
import com.ixronix.echo.pay.PaymentManager;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * Hands a server order to the WeChat app (WeChat Pay). The outcome comes back through
 * wxapi.WXPayEntryActivity to PaymentManager; an order that cannot be sent fails at once.
 */
public class WechatPayment {

    /**
     * Pending while a sent pay request waits for the user to come back from WeChat; a page that
     * resumes calls onResume (EchoNavigationHandler).
     */
    public interface Callback {
        void onResume();
    }

    private static Callback sCallback;

    public static Callback getCallback() {
        return sCallback;
    }

    public static void pay(MOrder order) {
        Context context = AppProxy.getApp();
        IWXAPI api = WXAPIFactory.createWXAPI(context, order.getAppid());
        api.registerApp(order.getAppid());
        if (!api.isWXAppInstalled()) {
            PaymentManager.getInstance().notifyPayFailed(context.getString(R.string.weixin_fail));
            return;
        }
        PayReq req = new PayReq();
        req.appId = order.getAppid();
        req.partnerId = order.getPartnerid();
        req.prepayId = order.getPrepayid();
        req.packageValue = order.getPack();
        req.nonceStr = order.getNoncestr();
        req.timeStamp = order.getTimestamp();
        req.sign = order.getSign();
        if (api.sendReq(req)) {
            sCallback = new Callback() {
                @Override
                public void onResume() {
                    // Back from WeChat: the request is no longer pending; its result arrives
                    // through WXPayEntryActivity.
                    sCallback = null;
                }
            };
        } else {
            PaymentManager.getInstance().notifyPayFailed(context.getString(R.string.weixin_fail));
        }
    }
}
