/*
 * Shows a price with two payment options and a cancel button, and reports the chosen option to a
 * listener. newInstance stores an integer payment type in the arguments bundle. The price lives in
 * a plain field, so setPrice must run before onCreateView formats it. Tapping either option
 * dismisses the dialog first and then calls the matching listener method, passing
 * getPaymentType().
 */
package com.ixronix.echo.ui2.famous;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixronix.echo.R;
import com.garvobex.framwork.BaseDialogFragment;
import com.garvobex.widget.TextViewPlus;

public class PaymentDialog extends BaseDialogFragment {
    /**
     * May stay null; the option clicks then only dismiss the dialog.
     */
    private IPayment paymentListener;
    /**
     * Kept only in this field, unlike the payment type, which goes into the arguments bundle.
     */
    private int price;

    /**
     * Arguments key under which newInstance writes the type and getPaymentType reads it back.
     */
    private static final String paymentTypeKey = "com.ixronix.echo.payment.type";

    private TextView priceView;
    private LinearLayout alipayLayout;
    private LinearLayout wechatLayout;
    private TextViewPlus cancelView;

    /**
     * Both callbacks receive the type stored in the arguments, not the constant of the option that
     * was tapped.
     */
    public interface IPayment {
        int TYPE_ALIPAY = 0;
        int TYPE_WECHAT = 1;

        void onAlipaySelected(int type);

        void onWechatSelected(int type);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = View.inflate(getActivity(), R.layout.buy_coins_dialog_layout, null);

        priceView = (TextView) view.findViewById(R.id.price_tv);
        // Whole units with a fixed fraction: a price of 12 shows as "￥12.00".
        priceView.setText("￥" + String.valueOf(price) + ".00");

        alipayLayout = (LinearLayout) view.findViewById(R.id.alipay_ll);
        alipayLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses before notifying, so the listener runs with the dialog already
                // closing.
                dismiss();
                if (paymentListener != null) {
                    paymentListener.onAlipaySelected(getPaymentType());
                }
            }
        });

        wechatLayout = (LinearLayout) view.findViewById(R.id.wechat_ll);
        wechatLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (paymentListener != null) {
                    paymentListener.onWechatSelected(getPaymentType());
                }
            }
        });

        cancelView = (TextViewPlus) view.findViewById(R.id.cancel);
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        return view;
    }


    @Override
    public void onStart() {
        super.onStart();
    }

    public static PaymentDialog newInstance() {
        // Defaults to type 0, the same value as TYPE_ALIPAY.
        return newInstance(0);
    }

    public static PaymentDialog newInstance(int paymentType) {

        PaymentDialog frg = new PaymentDialog();
        Bundle args = new Bundle();
        args.putInt(paymentTypeKey, paymentType);
        frg.setArguments(args);

        return frg;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public int getPaymentType() {
        Bundle bundle = getArguments();
        // Falls back to 0 when there are no arguments, as with an instance made by the constructor
        // instead of newInstance.
        return bundle == null ? 0 : bundle.getInt(paymentTypeKey);
    }

    public void setPaymentListener(IPayment paymentListener) {
        this.paymentListener = paymentListener;
    }
}
