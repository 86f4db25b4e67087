/*
 * Builds an Alipay order string from an MOrder, signs it with RSA, and runs the Alipay PayTask on
 * a new thread. The raw result returns as an SDK_PAY_FLAG message to a Handler bound to the thread
 * that created the payer. That handler shows a toast and reports the outcome to PaymentManager's
 * shared callback. pay2 and pay3 each create a new payer, so every payment gets its own handler.
 */
package com.ixronix.echo.pay.support;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.ixronix.android.utils.AppProxy;
import com.ixronix.android.utils.SignUtils;
import com.ixronix.android.utils.ToastUtils;
import com.ixronix.echo.data.model2.vip.MOrder;
import com.ixronix.echo.pay.PaymentManager;
import com.ixronix.plugin.pay.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

public class AlipayPayer {

    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_CHECK_FLAG = 2;

    /**
     * 用于签名
     */
    public static final String RSA_PRIVATE_KEY = "YOUR_RSA_PRIVATE_KEY";


    /**
     * Handler() with no Looper binds to the creating thread's Looper. pay2 must therefore be
     * called on a thread that has one, and results are handled on that thread.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    PayResult payResult = new PayResult((String) msg.obj);

                    payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为“9000”则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Toast.makeText(AppProxy.getApp(), R.string.echo_pay_success, Toast.LENGTH_SHORT)
                                .show();
                        PaymentManager.getInstance().notifyPaySuccess();
                    } else if (TextUtils.equals(resultStatus, "8000")) {
                        // Status "8000" only shows a toast; neither notifyPaySuccess nor
                        // notifyPayFailed is called for it.
                        Toast.makeText(AppProxy.getApp(), R.string.ensureing_for_pay, Toast.LENGTH_SHORT).show();
                    } else {
                        // Any other status, including a null one, is reported as a failure, with
                        // PayResult's memo as the message.
                        PaymentManager.getInstance().notifyPayFailed(payResult.getMemo());
                    }
                    break;
                }
                case SDK_CHECK_FLAG: {
                    ToastUtils.show(AppProxy.getApp(), AppProxy.getApp().getString(R.string.check_result) + msg.obj);
                    break;
                }
                default:
                    break;
            }
        }
    };

    public static void pay3(Activity activity, MOrder payData) {
        AlipayPayer payer = new AlipayPayer();
        payer.doPay(activity, payData);
    }

    private Activity activity;

    private void doPay(final Activity activity, MOrder orderInfo) {
        this.activity = activity;
        // 订单
        String orderParam = buildOrderParam(orderInfo);
        // 对订单做RSA 签名
        String sign = sign(orderParam);
        // Only the signature is URL-encoded; the order values stay as built. Java always supports
        // UTF-8, so the catch is not expected to run, but if it did the unencoded signature would
        // be sent.
        try {
            // 仅需对sign 做URL编码
            sign = URLEncoder.encode(sign, "UTF-8");
        } catch (UnsupportedEncodingException e1) {
            ThrowableExtension.printStackTrace(e1);
        }

        // 完整的符合支付宝参数规范的订单信息
        final String payInfo = orderParam + "&sign=\"" + sign + "\"&" + getSignType();

        // PayTask.pay runs off the creating thread, and its result string is posted back through
        // the handler, where the toasts and notifications happen.
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                // 构造PayTask 对象
                PayTask alipay = new PayTask(activity);
                // 调用支付接口，获取支付结果
                String result = alipay.pay(payInfo, true);

                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                handler.sendMessage(msg);
            }
        };

        // 异步调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * 根据订单创建订单信息
     */
    public String buildOrderParam(MOrder order) {
        // Each field is written as key="value" without escaping, with pairs joined by &. Partner
        // and seller_id both take order.getPartner(). For example, partner P and out_trade_no T1
        // begin the string as partner="P"&seller_id="P"&out_trade_no="T1".
        String orderInfo = "partner=" + "\"" + order.getPartner() + "\"";

        orderInfo += "&seller_id=" + "\"" + order.getPartner() + "\"";

        orderInfo += "&out_trade_no=" + "\"" + order.getOut_trade_no() + "\"";

        orderInfo += "&subject=" + "\"" + order.getSubject() + "\"";

        orderInfo += "&body=" + "\"" + order.getBody() + "\"";

        orderInfo += "&total_fee=" + "\"" + order.getTotal_fee() + "\"";

        orderInfo += "&notify_url=" + "\"" + order.getNotify_url() + "\"";

        // 接口名称， 固定值
        orderInfo += "&service=\"mobile.securitypay.pay\"";

        // 支付类型， 固定值
        orderInfo += "&payment_type=\"1\"";

        // 参数编码， 固定值
        orderInfo += "&_input_charset=\"utf-8\"";

        // 设置未付款交易的超时时间
        orderInfo += "&it_b_pay=\"" + order.getIt_b_pay() + "\"";

        return orderInfo;
    }

    /**
     * 生成商户订单号
     */
    public String generateOutTradeNo() {
        // The id is the 10-digit month-day-hour-minute-second stamp followed by the random int's
        // decimal text, cut to 15 characters. The last 5 characters come from the random part,
        // which may begin with a minus sign.
        SimpleDateFormat dateFormat = new SimpleDateFormat("MMddHHmmss", Locale.getDefault());
        String mOrderId = dateFormat.format(new Date()) + String.valueOf(new Random().nextInt());
        mOrderId = mOrderId.substring(0, 15);// 前15位

        return mOrderId;
    }

    /**
     * get the sign type we use. 获取签名方式
     */
    public String getSignType() {
        return "sign_type=\"RSA\"";
    }

    /**
     * sign the order info. 对订单信息进行签名
     * 
     * @param content
     *            待签名订单信息
     */
    public String sign(String content) {
        // doPay URL-encodes this signature before appending it as the sign field.
        return SignUtils.sign(content, AlipayPayer.RSA_PRIVATE_KEY);
    }

    public static void pay2(FragmentActivity activity, MOrder payData) {
        AlipayPayer payer = new AlipayPayer();
        payer.doPay(activity, payData);
    }
}
