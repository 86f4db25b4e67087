/*
 * Asks the user to pay a shown price by Alipay or WeChat, or to cancel. newInstance stores a
 * payment type in the fragment arguments, while the price and listener are set on the instance
 * with setters. A tap on either option dismisses the dialog first, then passes the stored type to
 * the matching listener method. Cancel dismisses with state loss allowed.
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

public class PaymentTypeDialog extends BaseDialogFragment {
	private static final String ARG_PAYMENT_TYPE = "com.ixronix.echo.payment.type";
	private TextViewPlus cancelView;
	private LinearLayout alipayLayout;
	private LinearLayout wechatLayout;
	private PayListener payListener;
	private TextView priceView;
	private String price;

	public PaymentTypeDialog() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = View.inflate(getActivity(), R.layout.buy_coins_dialog_layout, null);
		priceView = (TextView) view.findViewById(R.id.price_tv);
		// price is read when the view is built, so setPrice has to be called before the dialog
		// creates its view.
		priceView.setText("￥" + price);
		alipayLayout = (LinearLayout) view.findViewById(R.id.alipay_ll);
		alipayLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				// The listener is optional; without one the tap only closes the dialog.
				if (payListener != null) {
					payListener.payByAlipay(getPaymentType());
				}
			}
		});
		wechatLayout = (LinearLayout) view.findViewById(R.id.wechat_ll);
		wechatLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				if (payListener != null) {
					payListener.payByWechat(getPaymentType());
				}
			}
		});
		cancelView = (TextViewPlus) view.findViewById(R.id.cancel);
		cancelView.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
					// Unlike the payment taps, cancel still dismisses after the host has saved its
					// instance state.
					dismissAllowingStateLoss();
			}
		});
		return view;
	}

	@Override public void onStart() {
		super.onStart();
	}

	public static PaymentTypeDialog newInstance() {
		// Delegates with payment type 0.
		return newInstance(0);
	}

	public static PaymentTypeDialog newInstance(int paymentType){
		PaymentTypeDialog fragment = new PaymentTypeDialog();
		Bundle bundle = new Bundle();
		bundle.putInt(ARG_PAYMENT_TYPE, paymentType);
		fragment.setArguments(bundle);
		return fragment;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public int getPaymentType() {
		// A dialog built with the bare constructor has no arguments and reports type 0, the same
		// as newInstance().
		Bundle args = getArguments();
		if (args == null) {
			return 0;
		}
		return args.getInt(ARG_PAYMENT_TYPE);
	}

	public void setPayListener(PayListener payListener) {
		this.payListener = payListener;
	}

	public interface PayListener {
		/**
		 * These constants are not passed by the dialog itself; both callbacks receive the type
		 * stored in the arguments.
		 */
		int ALIPAY = 0;
		int WECHAT = 1;
		void payByAlipay(int paymentType);
		void payByWechat(int paymentType);
	}
}
