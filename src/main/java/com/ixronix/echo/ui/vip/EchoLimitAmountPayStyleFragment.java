/*
 * Shows the payment-method choices for a purchase and acts on the one picked. Arguments read in
 * initArguments decide which rows initView shows, and each row's click maps to a numeric pay style
 * handed to setPayStyle. That stores the style on the shared limit-amount data adapter. It then
 * either returns to the previous screen or, when the adapter asks to pay at this step, creates an
 * order through PayApi and passes the result to PaymentManager. Outcomes are reported by toast;
 * success also posts an event, refreshes coins and calls backToStart.
 */
package com.ixronix.echo.ui.vip;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.VolleyError;
import com.ixronix.android.app.AppConfig;
import com.ixronix.android.data.model.BaseResponse;
import com.ixronix.echo.R;
import com.ixronix.echo.data.MEchoEventBusEntity;
import com.ixronix.echo.data.api2.PayApi;
import com.ixronix.echo.data.model2.ResponseListener;
import com.ixronix.echo.data.model2.vip.RespOrder;
import com.ixronix.echo.data.model2.vip.pay.PayRequest;
import com.ixronix.echo.data.model2.vip.pay.PayResultCallback;
import com.ixronix.echo.manager.CoinManager;
import com.ixronix.echo.pay.PaymentManager;
import com.ixronix.echo.ui.index.PayDialogFragment;

public class EchoLimitAmountPayStyleFragment extends EchoLimitAmountBaseFragment {

    private boolean mShowPayByAlipay;
    // 微信暂时不支持
    private boolean mShowPayByWeichat;
    /**
     * Stays true only when the fragment has no arguments. With a bundle, a missing PayPal key
     * defaults to false instead.
     */
    private boolean mShowPayByPayPal = true;
    private boolean mShowPayByCoins;

    public static final String KEY_SHOW_PAY_BY_ALIPAY_BOOLEAN = "key_show_pay_by_alipay_boolean";
    public static final String KEY_SHOW_PAY_BY_WEICHAT_BOOLEAN = "key_show_pay_by_weichat_boolean";
    public static final String KEY_SHOW_PAY_BY_PAYPAL_BOOLEAN = "key_show_pay_by_paypal_boolean";
    public static final String KEY_SHOW_PAY_BY_COINS_BOOLEAN = "key_show_pay_by_coins_boolean";
    public static final String KEY_BUY_COINS_BOOLEAN = "key_buy_coins";

    /**
     * Chooses applyPayStyle over setPayStyle on the adapter when a style is picked.
     */
    private boolean mBuyCoins = false;

    /**
     * Old style hides the coins tips line in initView, and any non-empty "key_type_pay" argument
     * replaces this value.
     */
    private String mPayType = PAY_TYPE_NEW;
    private static final String PAY_TYPE_OLD = "type_old_pay";
    private static final String PAY_TYPE_NEW = "type_new_pay";

    @BindView(R.id.pay_by_coins_tv)
    TextView mPayByCoinsTv;
    @BindView(R.id.pay_by_alipay_tv)
    TextView mPayByAlipayTv;
    @BindView(R.id.pay_by_weichat_tv)
    TextView mPayByWeichatTv;
    @BindView(R.id.pay_by_pay_pal_tv)
    TextView mPayByPayPalTv;
    @BindView(R.id.pay_by_coins_ll)
    LinearLayout mPayByCoinsLl;
    @BindView(R.id.pay_by_alipay_ll)
    LinearLayout mPayByAlipayLl;
    @BindView(R.id.pay_by_weichat_ll)
    LinearLayout mPayByWeichatLl;
    @BindView(R.id.pay_by_pay_pal_ll)
    LinearLayout mPayByPayPalLl;
    @BindView(R.id.pay_by_coins_tips_tv)
    TextView mPayByCoinsTipsTv;


    /**
     * Defaults differ by case: with no bundle, coins, Alipay and Weichat are true and PayPal keeps
     * its field value true. With a bundle lacking the PayPal key, PayPal becomes false while the
     * others read true.
     */
    private void initArguments() {
        mShowPayByCoins = true;
        mShowPayByAlipay = true;
        mShowPayByWeichat = true;
        Bundle bundle = getArguments();
        if (bundle != null) {
            mShowPayByCoins = bundle.getBoolean(KEY_SHOW_PAY_BY_COINS_BOOLEAN, true);
            mShowPayByAlipay = bundle.getBoolean(KEY_SHOW_PAY_BY_ALIPAY_BOOLEAN, true);
            mShowPayByWeichat = bundle.getBoolean(KEY_SHOW_PAY_BY_WEICHAT_BOOLEAN, true);
            mShowPayByPayPal = bundle.getBoolean(KEY_SHOW_PAY_BY_PAYPAL_BOOLEAN, false);
            mBuyCoins = bundle.getBoolean(KEY_BUY_COINS_BOOLEAN, false);
            String payType = bundle.getString("key_type_pay");
            if (!TextUtils.isEmpty(payType)) {
                mPayType = payType;
            }
        }
    }

    private boolean isOldPayStyle() {
        return PAY_TYPE_OLD.equals(mPayType);
    }

    @Override
    public void initView() {
        // The bound row and text fields must already be set here, or the setVisibility calls below
        // throw NullPointerException.
        super.initView();
        initArguments();
        setShopTitle(R.string.limit_choose_pay_style);
        hideRightIcon();
        // Each row and its divider line share one flag, so a hidden row also hides its separator.
        mPayByCoinsLl.setVisibility(mShowPayByCoins ? View.VISIBLE : View.GONE);
        findViewById(R.id.line_pay_by_coins).setVisibility(mShowPayByCoins ? View.VISIBLE : View.GONE);
        mPayByAlipayLl.setVisibility(mShowPayByAlipay ? View.VISIBLE : View.GONE);
        findViewById(R.id.line_pay_by_alipay).setVisibility(mShowPayByAlipay ? View.VISIBLE : View.GONE);
        // Forced off after initArguments, so the Weichat row and line stay hidden whatever the
        // argument says.
        mShowPayByWeichat = false;
        mPayByWeichatLl.setVisibility(mShowPayByWeichat ? View.VISIBLE : View.GONE);
        findViewById(R.id.line_pay_by_weichat).setVisibility(mShowPayByWeichat ? View.VISIBLE : View.GONE);
        mPayByPayPalLl.setVisibility(mShowPayByPayPal ? View.VISIBLE : View.GONE);
        findViewById(R.id.line_pay_by_pay_pal).setVisibility(mShowPayByPayPal ? View.VISIBLE : View.GONE);
        // The balance from getAccountCoins is formatted into the coins label.
        mPayByCoinsTv.setText(getString(R.string.limit_gold_pay_pay_style, "" + getAccountCoins()));
        // The tips line is hidden for the old pay style or when there is no product. Otherwise it
        // shows the product's getDiscount_10 value.
        if (isOldPayStyle() || getProduct() == null) {
            mPayByCoinsTipsTv.setVisibility(View.GONE);
        } else {
            mPayByCoinsTipsTv.setText(getString(R.string.limit_confirm_order_tips, String.valueOf(getProduct()
                    .getDiscount_10())));
        }
    }

    @Override
    protected void createView(LayoutInflater inflater) {
        super.createView(inflater);
        mContentView = (ViewGroup) inflate(R.layout.limit_amount_pay_style_fragment, null);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Bind only when the parent produced a view; otherwise the @BindView fields stay null.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        if (view != null) {
            ButterKnife.bind(this, view);
        }
        return view;
    }

    /**
     * Each pay row passes its own code: Alipay 1, Weichat 2, coins 4, PayPal 5.
     */
    @OnClick(R.id.pay_by_pay_pal_ll)
    public void payByPayPal() {
        setPayStyle(5);
    }

    @OnClick(R.id.pay_by_coins_ll)
    public void payByCoins() {
        setPayStyle(4);
    }

    /**
     * The adapter's getPayCoinsAtSelectPayStyle decides what happens next. When false, choosing a
     * style only records it and pops back to the previous fragment. When true, an order is created
     * here immediately.
     */
    public void setPayStyle(int style) {
        if (mBuyCoins) {
            getLimitAmountDataAdapter().applyPayStyle(style);
        } else {
            getLimitAmountDataAdapter().setPayStyle(style);
        }
        if (!getLimitAmountDataAdapter().getPayCoinsAtSelectPayStyle()) {
            getFragmentManager().popBackStack();
        } else {
            createOrder();
        }
    }

    private void createOrder() {
        // Without a product there is nothing to order, so a failure toast is shown and no request
        // is sent.
        if (getProductByOldStyle() == null) {
            Toast.makeText(AppConfig.getApplication(), R.string.echo_pay_failed, Toast.LENGTH_SHORT).show();
            return;
        }
        // Price type defaults to 1 unless the product carries a param, whose type then overrides
        // it.
        int priceType = 1;
        if (getProductByOldStyle() != null && getProductByOldStyle().getParam() != null) {
            priceType = getProductByOldStyle().getParam().getType();
        }
        new PayApi("").buyProduct(new ResponseListener() {

            @Override
            public void deliverResponse(BaseResponse baseResponse) {
                onOrderResponse((RespOrder) baseResponse);
            }

            public void onOrderResponse(RespOrder response) {
                // The pay style is read from the adapter when the response arrives, not captured
                // when the request was sent.
                createGoldOrderSuccess(getLimitAmountDataAdapter().getPayStyle(), response);
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                // A network error only shows a toast; the fragment stays open so another method
                // can be chosen.
                Toast.makeText(AppConfig.getApplication(), R.string.echo_pay_failed, Toast.LENGTH_SHORT).show();
            }
        }, getLimitAmountDataAdapter().getPayStyle(), getProductByOldStyle().getId(), priceType, getFamousUserId(), getSoundId(),
                PayDialogFragment.getOrderSource(getActivity()).code);
    }

    private void createGoldOrderSuccess(int payType, RespOrder respOrder) {
        PaymentManager.pay(getActivity(), payType, respOrder.getResult(), new PayResultCallback() {
            @Override
            public void paySuccess(PayRequest payRequest) {
                Toast.makeText(AppConfig.getApplication(), R.string.echo_pay_success, Toast.LENGTH_SHORT).show();
                // Posting the event and refreshing coins happen before backToStart, so listeners
                // and the balance update while leaving this screen.
                MEchoEventBusEntity.post(MEchoEventBusEntity.EventBusType.ECHO_PAY_DIALOG_OLD_BUY_SUCCESS);
                CoinManager.refreshCoinsFromServer();
                backToStart();
            }

            @Override
            public void payFailed(PayRequest payRequest, String errorMsg) {
                // On failure the screen is left as is, with no order retry.
                Toast.makeText(AppConfig.getApplication(), R.string.echo_pay_failed, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @OnClick(R.id.pay_by_alipay_ll)
    public void payByAlipay() {
        setPayStyle(1);
    }

    @OnClick(R.id.pay_by_weichat_ll)
    public void payByWeichat() {
        setPayStyle(2);
    }

    @Override
    public boolean onBackPressed() {
        // popBackStackImmediate returns whether anything was popped. With no fragment manager the
        // press is reported as not handled.
        if (getFragmentManager() != null) {
            return getFragmentManager().popBackStackImmediate();
        }
        return false;
    }
}
