package com.ixronix.echo.pay;

import android.support.v4.app.FragmentActivity;

import com.ixronix.echo.data.model2.vip.MOrder;
import com.ixronix.echo.data.model2.vip.pay.PayRequest;
import com.ixronix.echo.data.model2.vip.pay.PayResultCallback;

/**
 * The older pay entry: a screen listener (IPay) and one payment in progress (getPay()) with its
 * PayCallback. Alipay and WeChat orders go through PaymentManager; their outcome, or one reported
 * by the game (EchoGameReceiver), is passed on through getPay().success() / failed(msg).
 */
public class PayManager {

    private static PayManager sInstance;
    private static final Pay sPay = new Pay();

    private IPay mPayListener;

    private PayManager() {
    }

    public static synchronized PayManager getInstance() {
        if (sInstance == null) {
            sInstance = new PayManager();
        }
        return sInstance;
    }

    public void setPayListener(IPay listener) {
        mPayListener = listener;
    }

    public IPay getPayListener() {
        return mPayListener;
    }

    /**
     * The payment in progress.
     */
    public static Pay getPay() {
        return sPay;
    }

    /**
     * Pays the order by payType (1 Alipay, 2 WeChat, as PaymentManager); callback may be null.
     */
    public static void pay(FragmentActivity activity, int payType, MOrder order, PayCallback callback) {
        sPay.setCallback(callback);
        PaymentManager.pay(activity, payType, order, sPay.asResultCallback());
    }

    public static class Pay {
        private PayCallback mCallback;

        private final PayResultCallback mResultCallback = new PayResultCallback() {
            @Override
            public void paySuccess(PayRequest payRequest) {
                success();
            }

            @Override
            public void payFailed(PayRequest payRequest, String msg) {
                failed(msg);
            }
        };

        void setCallback(PayCallback callback) {
            mCallback = callback;
        }

        PayResultCallback asResultCallback() {
            return mResultCallback;
        }

        public void success() {
            PayCallback callback = mCallback;
            mCallback = null;
            if (callback != null) {
                callback.paySuccess();
            }
            IPay listener = getInstance().getPayListener();
            if (listener != null) {
                listener.onPaySuccess();
            }
        }

        public void failed(String msg) {
            PayCallback callback = mCallback;
            mCallback = null;
            if (callback != null) {
                callback.payFailed(msg);
            }
            IPay listener = getInstance().getPayListener();
            if (listener != null) {
                listener.onPayError(msg);
            }
        }

        /**
         * Drops the payment in progress, so a later outcome reaches nobody.
         */
        public void clear() {
            mCallback = null;
            if (PaymentManager.getInstance().callback == mResultCallback) {
                PaymentManager.getInstance().clearCallback();
            }
        }
    }
}
