/*
 * Shows the order summary for a limited-amount VIP purchase and carries out the purchase with the
 * chosen payment method. The pay type read from the arguments decides whether the title, price and
 * coins come from the old product or the JS product, and the LimitData flags choose between coins,
 * Alipay and WeChat. onResume redraws the price and payment style. The confirm button either pays
 * or, when coins are short, opens the top-up fragment. Each payment shows a progress bar, calls
 * LimitAmountApi, and on success calls showPaySuccess or onLimitOrderCreated.
 */
package com.ixronix.echo.ui.vip;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.VolleyError;
import com.ixronix.echo.R;
import com.ixronix.echo.pay.PayResultCallback;
import com.ixronix.echo.comm.AppSession;
import com.ixronix.echo.data.api2.LimitAmountApi;
import com.ixronix.echo.data.modle2.ApiListener;
import com.ixronix.echo.data.model2.live.MAddressInfo;
import com.ixronix.echo.data.model2.vip.RespLimitMemberBuyByCash;
import com.ixronix.echo.data.model2.vip.RespLimitMemberBuyByCoins;
import com.ixronix.echo.data.model2.vip.RespOrder;
import com.ixronix.echo.utils.AccountManager;
import com.ixronix.echo.push.eventbus.MEchoEventBusEntity;
import com.ixronix.echo.ui.index.PayDialogFragment;
import com.ixronix.echo.ui2.live.trailer.LiveFragment;
import com.ixronix.android.data.model.BaseResponse;

/**
 * 支付详情页面
 */
public class EchoLimitAmountPayDetailFragment extends EchoLimitAmountBaseFragment {

    /**
     * Values of the pay-type argument. Every check compares against TYPE_OLD_PAY only, so any
     * other value is handled as the new type.
     */
    public static final String TYPE_NEW_PAY = "type_new_pay";
    public static final String TYPE_OLD_PAY = "type_old_pay";

    /**
     * These keys are read in readArguments and written back into the arguments before the top-up
     * or pay-style fragment opens, so those fragments see the same pay type and product.
     */
    public static final String KEY_TYPE_PAY_STRING = "key_type_pay";
    public static final String KEY_PRODUCT_ID_INT = "key_product_id";

    private String payType = TYPE_NEW_PAY;

    /**
     * Set when the pay-style fragment opens and asked first on back press. It is never cleared
     * here, so it keeps the last instance opened.
     */
    private EchoLimitAmountPayStyleFragment payStyleFragment;

    private EchoLimitAmountTopUpFragment topUpFragment;

    @BindView(R.id.pay_style_detail_tv)
    ImageView mPayStyleDetailTv;
    @BindView(R.id.pay_style_tv)
    TextView mPayStyleTv;
    @BindView(R.id.order_name_tv)
    TextView mOrderNameTv;
    @BindView(R.id.order_price_tv)
    TextView mOrderPriceTv;
    @BindView(R.id.confirm_pay_bt)
    Button mConfirmPayBt;
    @BindView(R.id.pay_tips_tv)
    TextView mPayTipsTv;
    @BindView(R.id.pay_coins_icon)
    ImageView mPayCoinsIcon;

    /**
     * 商品id
     */
    private int productId;

    /**
     * Created in initView with this fragment's Volley tag. Every payment request goes through it,
     * so initView must run before any pay method.
     */
    private LimitAmountApi limitApi;

    @Override
    protected void createView(LayoutInflater inflater) {
        super.createView(inflater);
        // The layout is inflated into mContentView here, and onCreateView then binds the fields to
        // the view returned by the superclass.
        mContentView = (ViewGroup) inflate(R.layout.limit_amount_pay_detail_fragment, null);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View v = super.onCreateView(inflater, container, savedInstanceState);
        // When no view comes back, binding is skipped and every bound field stays null.
        if (v != null) {
            ButterKnife.bind(this, v);
        }
        return v;
    }

    /**
     * Returns true when the press was handled. Open child fragments get the first chance, top-up
     * before pay-style. For the old pay type, an open PayDialogFragment is dismissed, and
     * otherwise the press is left to the caller. For the new type, the back stack is popped.
     */
    @Override
    public boolean onBackPressed() {
        if (topUpFragment != null) {
            if (topUpFragment.onBackPressed()) return true;
        }
        if (payStyleFragment != null) {
            if (payStyleFragment.onBackPressed()) return true;
        }
        if (isOldPayType()) {
            if (null != PayDialogFragment.findDialog(getActivity())) {
                PayDialogFragment.findDialog(getActivity()).dismissAllowingStateLoss();
                return true;
            }
            return false;
        }
        if (getFragmentManager() != null) {
            return getFragmentManager().popBackStackImmediate();
        }
        return false;
    }

    @Override
    public void initView() {
        super.initView();
        // Order matters here. readArguments sets payType and productId before the isOldPayType
        // checks below, and createApi must run before a pay action can send a request.
        readArguments();
        initBaseView();
        createApi();
        setTopTitle(R.string.purchase_pay_detail);
        if (isOldPayType()) {
            mOrderNameTv.setText(getOldProduct().getParam().getTitle());
        } else {
            final IVipWebView.MJsProduct jsProduct = getJsProduct();
            mOrderNameTv.setText(jsProduct.getName());
        }
        // The label shows whether the balance covered the price when initView ran; refreshPayInfo
        // in onResume does not update it.
        mConfirmPayBt.setText(isCoinsEnough() ? R.string.echo_pay_character : R.string.top_up_and_pay);
    }

    @Override
    protected boolean isCoinsEnough() {
        if (isOldPayType()) {
            // Balance minus price. For example, 120 coins against a 150-coin product gives -30,
            // which is short, so confirmPay opens top-up. Equal amounts count as enough.
            int lackGoldNum = getCoinBalance() - getOldProduct().getParam().getCoins();
            return lackGoldNum >= 0;
        }
        return super.isCoinsEnough();
    }

    @Override
    protected void refreshPayState() {
        super.refreshPayState();
    }

    /**
     * 判断是否是老支付类型
     */
    private boolean isOldPayType() {
        return TYPE_OLD_PAY.equals(payType);
    }

    /**
     * Without arguments the defaults stay. An empty pay-type string also keeps TYPE_NEW_PAY, and a
     * missing product id reads as 0 through Bundle.getInt.
     */
    private void readArguments() {
        final Bundle args = getArguments();
        if (args != null) {
            final String item = args.getString(KEY_TYPE_PAY_STRING);
            if (!TextUtils.isEmpty(item)) {
                payType = item;
            }
            productId = args.getInt(KEY_PRODUCT_ID_INT);
        }
    }


    private void createApi() {
        limitApi = new LimitAmountApi(mVolleyTag);
    }

    @Override
    protected int getCoinBalance() {
        return super.getCoinBalance();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Redrawn on each resume, so a pay style picked in the pay-style fragment, or a balance
        // changed by top-up, shows when this page returns.
        refreshPayInfo();
    }

    private void refreshPayInfo() {
        // The coin flag is checked first, so it takes precedence over the cash flags.
        if (LimitData.isPayByCoins()) {
            showGoldPayInfo();
        } else {
            showCashPayInfo();
        }
    }

    private void showGoldPayInfo() {
        // The style line carries the current coin balance formatted by AppSession.getCountString.
        mPayStyleTv.setText(getString(R.string.limit_gold_pay_pay_style, AppSession.getCountString(getCoinBalance())));
        mPayCoinsIcon.setVisibility(View.VISIBLE);
        mOrderPriceTv.setVisibility(View.VISIBLE);
        mOrderPriceTv.setText(AppSession.getCountString(isOldPayType() ? getOldProduct().getParam().getCoins() : getJsProduct().getCoin()));
        mPayTipsTv.setVisibility(View.VISIBLE);
        mPayTipsTv.setText(buildTipsText());
    }

    /**
     * Fills the tips string with the discount value and the coins saved. For example, an original
     * price of 200 coins and a price of 150 gives 50.
     */
    private String buildTipsText() {
        String text;
        if (isOldPayType()) {
            IVipWebView.MOldProduct.ParamBean param = getOldProduct().getParam();
            text = getString(R.string.limit_pay_detail_tips, String.valueOf(param.getDiscount_10()),
                    String.valueOf(param.getCoins_original() - param.getCoins()));
        } else {
            IVipWebView.MJsProduct product = getJsProduct();
            text = getString(R.string.limit_pay_detail_tips, String.valueOf(product.getDiscount_10()),
                    String.valueOf(product.getOrigin_coin() - product.getCoin()));
        }
        return text;
    }

    /**
     * For cash payment, the style label follows the Alipay or WeChat flag and stays empty when
     * neither is set. The price is shown with the RMB unit, and the coin icon and tips are hidden.
     */
    private void showCashPayInfo() {
        int text;
        if (LimitData.isPayByAlipay()) {
            text = R.string.ali_pay;
        } else if (LimitData.isPayByWeChat()) {
            text = R.string.payment_by_wechat;
        } else {
            // -1 marks that no known cash method is selected.
            text = -1;
        }
        if (text == -1) {
            mPayStyleTv.setText("");
        } else {
            mPayStyleTv.setText(getString(text));
        }
        mPayCoinsIcon.setVisibility(View.INVISIBLE);
        mOrderPriceTv.setVisibility(View.VISIBLE);
        // The unit, then a space, then the old product's price or the JS product's cash string.
        String price = getRMBUnit() + " " + (isOldPayType() ? getOldProduct().getParam().getPrice() : getJsProduct().getCashString());
        mOrderPriceTv.setText(price);
        mPayTipsTv.setVisibility(View.INVISIBLE);
    }

    @OnClick(R.id.confirm_pay_bt)
    public void confirmPay() {
        Bundle args = getArguments();
        if (args == null) {
            args = new Bundle();
        }
        args.putString(KEY_TYPE_PAY_STRING, payType);
        args.putInt(KEY_PRODUCT_ID_INT, productId);

        if (payType.equals(TYPE_OLD_PAY)) {
            if (LimitData.isPayByCoins()) {
                if (isCoinsEnough()) {
                    payWithGold();
                } else {
                    topUpFragment = replace(EchoLimitAmountTopUpFragment.class,
                            EchoLimitAmountTopUpFragment.class.getName(), args);
                }
            } else if (LimitData.isPayByAlipay()) {
                payOrderAlipay();
            } else if (LimitData.isPayByWeChat()) {
                payOrderWeChat();
            }
        } else if (LimitData.isPayByCoins()) {
            if (isCoinsEnough()) {
                payWithCoins();
            } else {
                topUpFragment = replace(EchoLimitAmountTopUpFragment.class,
                        EchoLimitAmountTopUpFragment.class.getName(), args);
            }

        } else if (LimitData.isPayByAlipay()) {
            payCashAlipay();
        } else if (LimitData.isPayByWeChat()) {
            payCashWeChat();
        }
    }

    /**
     * Called only after a successful old-type payment; new-type payments call onLimitOrderCreated
     * instead.
     */
    protected void notifyVipUpdated() {
        // 重新加载用户信息
        AccountManager.refreshUser();
        // 触发vip H5页面重新加载webview
        MEchoEventBusEntity.post(MEchoEventBusEntity.EventBusType.RELOAD_VIP_H5_PAGE);
    }

    /**
     * 老版本vip，微信支付逻辑
     */
    protected void payOrderWeChat() {
        addProgressBar();
        // The second argument is 2 here and 1 in payOrderAlipay, which is the only difference
        // between the two requests. The progress bar is hidden in both the success and the error
        // callback.
        limitApi.createOrder(new ApiListener<RespOrder>() {
            @Override
            public void deliverResponse(RespOrder response) {
                // The progress bar is hidden right after this call starts the WeChat payment,
                // before the payment result arrives.
                payByWeChat(response.getResult(), new PayResultCallback() {
                    @Override
                    public void paySuccess() {
                        showPaySuccess();
                        notifyVipUpdated();
                        onVipPurchased();
                    }

                    @Override
                    public void payFailed(String message) {
                        showPayFailed();
                    }
                });
                hideProgressBar();
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                hideProgressBar();
            }
        }, 2, String.valueOf(productId), 0, getStatisticsFrom(), getStatisticsSrc(), 1,
                0, 0, "");
    }

    /**
     * 实物商品下单
     */
    protected void payCashWeChat() {
        final IVipWebView.MJsProduct product = getJsProduct();
        // The request reads the phone, address and consignee of the address selected in
        // LiveSessionState.
        final MAddressInfo addressInfo = LiveFragment.LiveSessionState.getSelectAddress();
        addProgressBar();
        limitApi.createLimitAmountOrderByCash(new ApiListener<RespLimitMemberBuyByCash>() {
            @Override
            public void deliverResponse(final RespLimitMemberBuyByCash response) {
                hideProgressBar();
                String orderId = response.getResult().getLimit_member_order_id();
                // The new order id is stored on LimitData's JS product before payment starts, so
                // it is already set when onLimitOrderCreated runs.
                LimitData.getJsProduct().setLimit_member_order_id(orderId);
                payByWeChat(response.getResult(), new PayResultCallback() {
                    @Override
                    public void paySuccess() {
                        showPaySuccess();
                        onLimitOrderCreated();
                    }

                    @Override
                    public void payFailed(String message) {
                        showPayFailed();
                    }
                });
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                hideProgressBar();
            }
        }, String.valueOf(product.getSeriesId()), String.valueOf(product.getMemberId()),
                addressInfo.getPhone(), addressInfo.getAddress(), addressInfo.getConsignee(),
                String.valueOf(2), getStatisticsFrom(), getStatisticsSrc());
    }

    protected void payOrderAlipay() {
        addProgressBar();
        // Same as payOrderWeChat, except that the method argument is 1 and payment goes through
        // payByAlipay.
        limitApi.createOrder(new ApiListener<RespOrder>() {
            @Override
            public void deliverResponse(RespOrder response) {
                payByAlipay(response.getResult(), new PayResultCallback() {
                    @Override
                    public void paySuccess() {
                        showPaySuccess();
                        notifyVipUpdated();
                        onVipPurchased();
                    }

                    @Override
                    public void payFailed(String message) {
                        showPayFailed();
                    }
                });
                hideProgressBar();
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                hideProgressBar();
            }
        }, 1, String.valueOf(productId), 0, getStatisticsFrom(), getStatisticsSrc(), 1,
                0, 0, "");
    }

    protected void payCashAlipay() {
        // Mirrors payCashWeChat with the method argument 1 instead of 2, except that the progress
        // bar is hidden only after the Alipay payment has started.
        final IVipWebView.MJsProduct product = getJsProduct();
        final MAddressInfo addressInfo = LiveFragment.LiveSessionState.getSelectAddress();
        addProgressBar();
        limitApi.createLimitAmountOrderByCash(new ApiListener<RespLimitMemberBuyByCash>() {
            @Override
            public void deliverResponse(final RespLimitMemberBuyByCash response) {
                String orderId = response.getResult().getLimit_member_order_id();
                LimitData.getJsProduct().setLimit_member_order_id(orderId);
                payByAlipay(response.getResult(), new PayResultCallback() {
                    @Override
                    public void paySuccess() {
                        showPaySuccess();
                        onLimitOrderCreated();
                    }

                    @Override
                    public void payFailed(String message) {
                        showPayFailed();
                    }
                });
                hideProgressBar();
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                hideProgressBar();
            }
        }, String.valueOf(product.getSeriesId()), String.valueOf(product.getMemberId()),
                addressInfo.getPhone(), addressInfo.getAddress(), addressInfo.getConsignee(),
                String.valueOf(1), getStatisticsFrom(), getStatisticsSrc());
    }

    protected void payWithGold() {
        addProgressBar();
        // Old-type coin purchase in one request with no separate payment step, so success goes
        // straight to the VIP refresh.
        limitApi.buyVipByGold(new ApiListener<BaseResponse>() {
            @Override
            public void deliverResponse(BaseResponse response) {
                showPaySuccess();
                hideProgressBar();
                notifyVipUpdated();
                onVipPurchased();
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                hideProgressBar();
            }
        }, 4, productId, 0, getStatisticsFrom(), getStatisticsSrc(),
                1, 0);
    }

    protected void payWithCoins() {
        final IVipWebView.MJsProduct product = getJsProduct();
        final MAddressInfo addressInfo = LiveFragment.LiveSessionState.getSelectAddress();
        addProgressBar();
        // New-type coin purchase: creating the order is the whole payment, so success stores the
        // order id and calls onLimitOrderCreated without showPaySuccess.
        limitApi.createLimitAmountOrderByCoins(new ApiListener<RespLimitMemberBuyByCoins>() {
            @Override
            public void deliverResponse(final RespLimitMemberBuyByCoins response) {
                hideProgressBar();
                String orderId = response.getResult().getLimit_member_order_id();
                LimitData.getJsProduct().setLimit_member_order_id(orderId);
                onLimitOrderCreated();
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                hideProgressBar();
            }
        }, String.valueOf(product.getSeriesId()), String.valueOf(product.getMemberId()),
                addressInfo.getPhone(), addressInfo.getAddress(), addressInfo.getConsignee());
    }

    @OnClick(R.id.pay_style_ll)
    public void payStyleDetail() {
        // Only the pay type is added. If the arguments came from the caller, the product id read
        // in readArguments is already in the bundle. The fragment reference is kept so that
        // onBackPressed can forward to it.
        Bundle args = getArguments();
        if (args == null) {
            args = new Bundle();
        }
        args.putString(KEY_TYPE_PAY_STRING, payType);
        payStyleFragment = replace(EchoLimitAmountPayStyleFragment.class,
                EchoLimitAmountPayStyleFragment.class.getName(), args);
    }

    @Override
    public int getContainerId() {
        return super.getContainerId();
    }
}
