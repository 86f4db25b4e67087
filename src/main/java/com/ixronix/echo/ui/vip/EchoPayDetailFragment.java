/*
 * Shows one order's pay detail screen (product name, price, pay channel and discount tip) and
 * places the order when the confirm button is pressed. It runs in one of two modes chosen by the
 * "key_type_pay" argument: "type_old_pay" reads an MEchoProduct through getProductByOldStyle, and
 * any other value reads an MLimitProduct through getProduct. initView fills the labels and picks a
 * starting channel on the shared data adapter. onResume redraws the channel and price from that
 * adapter, so a choice made in the pay style picker shows up on return. confirmPay routes to an
 * order method by mode, channel and coin balance, or opens the top-up screen when coins fall
 * short, and back presses reach child screens first.
 */
package com.ixronix.echo.ui.vip;

import android.graphics.drawable.Drawable;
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
import com.ixronix.android.data.model.BaseResponse;
import com.ixronix.android.data.net.ApiException;
import com.ixronix.android.data.net.HttpSubscriber;
import com.ixronix.android.data.net.RetrofitApi;
import com.ixronix.android.utils.RxUtils;
import com.ixronix.echo.R;
import com.ixronix.echo.comm.EchoUtils;
import com.ixronix.echo.data.MEchoEventBusEntity;
import com.ixronix.echo.data.api2.ApiBells;
import com.ixronix.echo.data.api2.ApiRequests;
import com.ixronix.echo.data.api2.PayApi;
import com.ixronix.echo.data.api2.UserState;
import com.ixronix.echo.data.model2.LanguageManager;
import com.ixronix.echo.data.model2.ResponseListener;
import com.ixronix.echo.data.model2.bells.MBellPrice;
import com.ixronix.echo.data.model2.bells.MBells;
import com.ixronix.echo.data.model2.bells.RespBellPrice;
import com.ixronix.echo.data.model2.live.MAddressInfo;
import com.ixronix.echo.data.model2.vip.MEchoProduct;
import com.ixronix.echo.data.model2.vip.MLimitProduct;
import com.ixronix.echo.data.model2.vip.RespOrder;
import com.ixronix.echo.data.model2.vip.pay.PayRequest;
import com.ixronix.echo.data.model2.vip.pay.PayResultCallback;
import com.ixronix.echo.data.model2.voice.MVoiceDetails;
import com.ixronix.echo.data.model2.voice.RespVoiceInfo;
import com.ixronix.echo.data.model2.voice.SoundItem;
import com.ixronix.echo.data.retrofit.VoiceInfoRepository;
import com.ixronix.echo.music.MusicManager;
import com.ixronix.echo.ui.index.PayDialogFragment;
import com.ixronix.echo.ui2.bell.BellsBuySuccessFragment;
import com.ixronix.echo.utils.AccountManager;
import com.ixronix.echo.utils.PlayQueue;

import rx.functions.Action1;

/**
 * 支持支付宝 包月 普通 礼物
 * 适配老的 VIP 和 新的 VIP
 * 付款 详情界面
 */
@Deprecated
public class EchoPayDetailFragment extends EchoLimitAmountBaseFragment {

    @BindView(R.id.pay_style_tv)
    TextView mPayStyleTv;

    @BindView(R.id.order_name_tv)
    TextView mOrderNameTv;

    @BindView(R.id.order_price_tv)
    TextView mOrderPriceTv;

    @BindView(R.id.confirm_pay_bt)
    Button mConfirmPayBt;
    @BindView(R.id.pay_style_detail_tv)
    ImageView mPayStyleDetailTv;
    @BindView(R.id.pay_tips_tv)
    TextView mPayTipsTv;

    /**
     * Built in initApi with the base's volley tag and null before initView, so the order methods
     * depend on initView having run.
     */
    private PayApi mApiVip;
    /**
     * Top-up screen opened by confirmPay; kept so onBackPressed can offer it the back press first.
     */
    private EchoLimitAmountTopUpFragment mFragment;
    /**
     * Pay style picker opened by payStyleDetail; also offered the back press before this screen.
     */
    private EchoLimitAmountPayStyleFragment mFragmentPayStyle;

    /**
     * Default mode; initArguments replaces it only with a non-empty argument.
     */
    private String mPayType = "type_new_pay";
    /**
     * Server bell price, null until the checkBellPrice answer arrives; once set it replaces the
     * product's own coin price in checkCoinsIsEnough and unblocks confirmPay for bell products.
     */
    private MBellPrice mBellPrice;
    /**
     * Stays null when there are no arguments; becomes "" when the bundle lacks the key.
     */
    private String mProductId;
    private BellsBuySuccessFragment mBellsBuySuccessFragment;

    @Override
    protected void createView(LayoutInflater inflater) {
        super.createView(inflater);
        mContentView = (ViewGroup) inflate(R.layout.limit_amount_pay_detail_fragment, null);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Fills the BindView fields, which initView and the UI methods use without further null
        // checks.
        if (view != null)
            ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void initView() {
        super.initView();
        // Must run before anything that calls isOldPayStyle, since the mode decides which product
        // getter the later steps use.
        initArguments();

        hideRightIcon();
        initApi();

        setShopTitle(R.string.purchase_pay_detail);

        if (isOldPayStyle()) {
            mOrderNameTv.setText(getProductByOldStyle().getParam().getTitle());
        } else {
            MLimitProduct product = getProduct();
            mOrderNameTv.setText(product.getName());
        }


        // Label reflects the balance at this moment; for bell products it is recomputed once the
        // server price arrives.
        mConfirmPayBt.setText(checkCoinsIsEnough() ? R.string.echo_pay_character : R.string.top_up_and_pay);


        localShopUI();
        // Runs after localShopUI and may hide or show the arrow again, depending on mode and the
        // allowed channels.
        initPayStyle();
    }

    private void localShopUI() {
        // Live gifts and the local shop take the channel from the server, so the arrow that opens
        // the picker is removed.
        if (isLiveGift() || isLocalShop() && mPayStyleDetailTv != null) { // 礼物 或 本地商店  不支持切换 支付方式 （礼物的支付方式 要服务器返回）
            mPayStyleDetailTv.setVisibility(View.GONE);
        }
    }

    @Override
    protected boolean checkCoinsIsEnough() {
        if (isOldPayStyle()) {
            MEchoProduct product = getProductByOldStyle();

            if (product.getParam().getType() == 5) {
                if (mBellPrice != null) {
                    return getAccountCoins() >= mBellPrice.getCoins_pay();
                }
                if (product.bells != null) {
                    return getAccountCoins() >= product.bells.getCoins_Int();
                }
            }

            return getAccountCoins() >= product.getParam().getCoins();
        } else {
            return super.checkCoinsIsEnough();
        }
    }

    @Override
    protected void onClickTitleLeft() {
        super.onClickTitleLeft();
    }

    private boolean isOldPayStyle() {
        return "type_old_pay".equals(mPayType);
    }

    private void initArguments() {
        // Without a bundle both mode and product id keep their defaults.
        Bundle bd = getArguments();
        if (bd != null) {
            String payType = bd.getString("key_type_pay");
            if (!TextUtils.isEmpty(payType)) {
                mPayType = payType;
            }

            mProductId = bd.getString("key_product_id", "");
        }
    }

    /**
     * The pay type and the product id are stored in the arguments.
     */
    public static EchoPayDetailFragment newInstance(String productId, String payType) {
        EchoPayDetailFragment fragment = new EchoPayDetailFragment();

        Bundle bd = new Bundle();
        bd.putString("key_type_pay", payType);
        bd.putString("key_product_id", productId);

        // The same keys are read back by initArguments and copied forward by confirmPay and
        // payStyleDetail.
        fragment.setArguments(bd);

        return fragment;
    }

    private void initApi() {
        mApiVip = new PayApi(mVolleyTag);
    }

    @Override
    protected int getAccountCoins() {
        return super.getAccountCoins();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Redrawn on every resume because the picker and the top-up screen change the adapter's
        // channel or the balance while this screen is hidden.
        updatePayStyle();
    }

    /**
     * 初始化选择的支付方式
     */
    private void initPayStyle() {
        // Old mode picks a channel in steps. Type 5 is forced to 4 and stops. Type 7 gets 2, types
        // 1 and 6 get 4, a PayPal-capable product in the overseas app is then overridden to 5 with
        // the arrow hidden, and type 4 finally selects channel two. Other types keep the adapter's
        // current style.
        if (isOldPayStyle()) {
            MEchoProduct product = getProductByOldStyle();
            if (product != null) {

                // The early return keeps the later overrides from moving a bell purchase off
                // channel 4.
                if(product.getParam().getType() == 5){ // 铃声 的支付方式 必须是 C币 支付
                    getLimitAmountDataAdapter().setPayStyle(4);
                    hidePayStyleTriangle();
                    return;
                }

                if(product.getParam().getType() == 7) {
                    getLimitAmountDataAdapter().setPayStyle(2);
                }else if (product.getParam().getType() == 1 || product.getParam().getType() == 6) {
                    getLimitAmountDataAdapter().setPayStyle(4);
                }

                if (product.getParam().supportPayPal() && LanguageManager.isOverseasApp()) {
                    getLimitAmountDataAdapter().setPayStyle(5);
                    mPayStyleDetailTv.setVisibility(View.GONE);
                }

                if (product.getParam().getType() == 4){
                    getLimitAmountDataAdapter().selectPayStyleTwo();
                }
            }
        } else {
            // New mode takes the first allowed channel as the default. Example: {1,4} selects 1
            // and keeps the arrow; {4} selects 4 and hides it; an empty array hides the arrow but
            // leaves the style as is; null changes nothing.
            int[] types = getProduct().getParam().getAllow_channels_id();
            if (types != null) {
                if (types.length <= 1) {
                    mPayStyleDetailTv.setVisibility(View.GONE);
                }
                if (types.length > 0) {
                    getLimitAmountDataAdapter().setPayStyle(types[0]);
                }
            }
        }
    }

    /**
     * 隐藏 向 右的 三角形
     */
    private void hidePayStyleTriangle() {
        // INVISIBLE keeps the arrow's space in the row, unlike GONE.
        mPayStyleDetailTv.setVisibility(View.INVISIBLE);
    }

    private void updatePayStyle() {
        // Channel 4 draws the coin layout; every other channel draws the cash layout.
        if (getLimitAmountDataAdapter().isPayStyleFour()) {
            payByCoinsUI();
        } else {
            payByCashUI();
        }
    }

    private void payByCoinsUI() {
        // The style label shows the current balance, and the price label shows the product's coin
        // price for the active mode.
        mPayStyleTv.setText(getString(R.string.limit_gold_pay_pay_style, EchoUtils.formatCoins(getAccountCoins())));
        mOrderPriceTv.setVisibility(View.VISIBLE);
        mOrderPriceTv.setText(getString(R.string.live_shop_price_gold, EchoUtils.formatCoins(isOldPayStyle() ? getProductByOldStyle().getParam().getCoins() : getProduct().getCoin())));
        mPayTipsTv.setVisibility(View.VISIBLE);
        // For bell products this sets an empty tip first; the async price answer fills it in
        // later.
        mPayTipsTv.setText(getPayTips());
    }

    ApiBells getApiBells() {
        return RetrofitApi.create2(ApiBells.class);
    }

    /**
     * Returns the discount tip text. For an old type 5 product that has bells, it starts a server
     * price check and returns "" at once, and the response later rewrites price, button label and
     * tip. Other old products use the discount and saving from their param, and new mode uses the
     * limit product's values.
     */
    private String getPayTips() {
        if (isOldPayStyle()) {
            final MEchoProduct.ParamBean param = getProductByOldStyle().getParam();

            if (param.getType() == 5) { // 铃声
                MBells mBells = getProductByOldStyle().bells;
                if (mBells != null) {
                    getApiBells().checkBellPrice(mBells.getId())
                            .compose(RxUtils.<RespBellPrice>observeIoToMain())
                            .subscribe(new HttpSubscriber<RespBellPrice>() {

                                @Override
                                public void deliverResponse(RespBellPrice data) {

                                    // Writing the server price back into the param makes later
                                    // reads of getParam().getCoins() (the coin price label, the
                                    // fallback in checkCoinsIsEnough) show this price.
                                    mBellPrice = data.getResult();
                                    param.setCoins(mBellPrice.getCoins_pay()); // 修改 原来的 价格

                                    mOrderPriceTv.setText(getString(R.string.live_shop_price_gold, EchoUtils.formatCoins(mBellPrice.getCoins_pay())));
                                    // checkCoinsIsEnough now sees mBellPrice, so the label follows
                                    // the server price and not the product's stored one.
                                    mConfirmPayBt.setText(checkCoinsIsEnough() ? R.string.echo_pay_character : R.string.top_up_and_pay);

                                    // Only the first matching flag sets a tip; when none matches,
                                    // the tip stays the empty string returned earlier.
                                    if (mBellPrice.is_limit_free()) { // 限时免费
                                        mPayTipsTv.setText(getString(R.string.bell_limit_free_pay_tips));
                                        mOrderPriceTv.setText(getString(R.string.live_shop_price_gold, EchoUtils.formatCoins(mBellPrice.getCoins_pay())));
                                    } else if (mBellPrice.is_member_free()) { // 会员免费
                                        mPayTipsTv.setText(getString(R.string.bell_member_free_pay_tips));
                                        mOrderPriceTv.setText(getString(R.string.live_shop_price_gold, EchoUtils.formatCoins(mBellPrice.getCoins_pay())));
                                    } else if (mBellPrice.is_limit_discount()) {
                                        // Saving is coins_original minus coins_pay, for example 50
                                        // - 30 gives "20".
                                        mPayTipsTv.setText(getString(R.string.bell_limit_discount_pay_tips, String.valueOf(mBellPrice.getCoins_original() - mBellPrice.getCoins_pay())));
                                        mOrderPriceTv.setText(getString(R.string.live_shop_price_gold, EchoUtils.formatCoins(mBellPrice.getCoins_pay())));
                                    }
                                }

                                @Override
                                public void onErrorResponse(ApiException error) {

                                }
                            });


                    return "";
                }

                // Type 5 without bells skips the zero-original check below and always shows the
                // discount tip.
                return getString(R.string.limit_pay_detail_tips, String.valueOf(param.getDiscount_10()),
                        String.valueOf(param.getCoins_original() - param.getCoins()));
            }

            // A zero original price means there is no discount to show, so the tip is empty.
            if (param.getCoins_original() == 0) {
                return "";
            }

            // Example: original 300 and coins 200 give a saving of "100", next to the discount
            // value.
            return getString(R.string.limit_pay_detail_tips, String.valueOf(param.getDiscount_10()),
                    String.valueOf(param.getCoins_original() - param.getCoins()));
        } else {
            final MLimitProduct product = getProduct();
            // Saving is origin_coin minus coin of the limit product.
            return getString(R.string.limit_pay_detail_tips, String.valueOf(product.getDiscount_10()),
                    String.valueOf(product.getOrigin_coin() - product.getCoin()));
        }
    }

    /**
     * 用钱支付 UI
     */
    private void payByCashUI() {

        String payLabelStr = "";
        boolean showPayPal = getLimitAmountDataAdapter().isFifthPayStyle();

        // -1 means no channel label matched, so the empty payLabelStr is shown.
        int payLabelId = -1;
        if (getLimitAmountDataAdapter().isPayStyleOne()) {
            payLabelId = R.string.ali_pay;
        } else if (getLimitAmountDataAdapter().isPayStyleTwo()) {
            payLabelId = R.string.payment_by_wechat;
        } else if (showPayPal) {
            payLabelId = R.string.payment_by_pay_pal;
        }

        if (payLabelId == -1) {
            mPayStyleTv.setText(payLabelStr);
        } else {
            mPayStyleTv.setText(getString(payLabelId));
        }

        if (showPayPal) {
            // setCompoundDrawables draws with the drawable's own bounds, so they are set to its
            // intrinsic size first, or the icon would not be sized.
            Drawable drawable = getResource().getDrawable(R.drawable.pay_pal_icon);
            if (drawable != null) {
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            }
            mPayStyleTv.setCompoundDrawables(drawable, null, null, null);
        } else {
            // The icon is cleared for other channels because the same TextView is reused on each
            // resume.
            mPayStyleTv.setCompoundDrawables(null, null, null, null);
        }


        mOrderPriceTv.setVisibility(View.VISIBLE);

        // Price text is the app's unit string, a space, then the cash price of the active mode's
        // product.
        String priceStr = (getPayUnit() + " " + (isOldPayStyle() ? getProductByOldStyle().getParam().getPrice() : getProduct().getCashString()));

        mOrderPriceTv.setText(priceStr);

        // INVISIBLE rather than GONE keeps the layout height the same as in the coin layout.
        mPayTipsTv.setVisibility(View.INVISIBLE);
    }

    public String getPayUnit() {
        return LanguageManager.getAppLanUnitString();
    }

    @OnClick(R.id.confirm_pay_bt)
    public void confirmPay() {

        // The current arguments are reused and refreshed with mode and id, so the top-up screen
        // receives the same product.
        Bundle bd = getArguments();
        if (bd == null) {
            bd = new Bundle();
        }

        bd.putString("key_type_pay", mPayType);
        bd.putString("key_product_id", mProductId);

        if (mPayType.equals("type_old_pay")) { // 兼容原有的 铃声 商城 和 直播间 礼物
            if (getLimitAmountDataAdapter().isPayStyleFour()) {
                // 只有 铃声 C币 强行支付
                if (getProductByOldStyle().getParam().getType() == 5 && mBellPrice == null) {
                    return;
                }

                if (checkCoinsIsEnough()) {
                    final MEchoProduct product = getProductByOldStyle();
                    if (isLocalShop()) {
                        createLiveShowOrder();
                    } else {
                        // 商城类型
                        if (product.getParam().getType() == 0) {
                            createNormalOrderByCoins();
                        } else {
                            createNormalOrder(getLimitAmountDataAdapter().getPayStyle());
                        }
                    }

                } else {
                    // The top-up screen replaces this one; the reference lets onBackPressed route
                    // back presses to it.
                    mFragment = (EchoLimitAmountTopUpFragment) replace(EchoLimitAmountTopUpFragment.class, EchoLimitAmountTopUpFragment.class.getName(), bd);
                }
            } else { // 非C币支付
                createNormalOrder(getLimitAmountDataAdapter().getPayStyle());
            }
        } else {
            if (getLimitAmountDataAdapter().isPayStyleFour()) {
                if (checkCoinsIsEnough()) {
                    createLimitOrderByCoins();
                } else {
                    mFragment = (EchoLimitAmountTopUpFragment) replace(EchoLimitAmountTopUpFragment.class, EchoLimitAmountTopUpFragment.class.getName(), bd);
                }
            } else {
                createLimitOrderByCash(getLimitAmountDataAdapter().getPayStyle());
            }
        }
    }

    protected void buySuccessByOldType() {
        // The user is refreshed first, and the success event goes out 200 ms later carrying the
        // product's sound.
        AccountManager.refreshUser();
        RxUtils.runDelayed(value -> MEchoEventBusEntity.post(MEchoEventBusEntity.EventBusType.ECHO_PAY_DIALOG_OLD_BUY_SUCCESS, getProductByOldStyle().getSound()), 200L);
        // When the product has a sound, its info is loaded and played at once, set as the play
        // queue's current item after the music service is stopped.
        if (getProductByOldStyle().getSound() != null) {
            VoiceInfoRepository.getInstance().loadSilently(getProductByOldStyle().getSound().getId(), false)
                    .subscribe(new Action1<RespVoiceInfo>() {
                        @Override
                        public void call(RespVoiceInfo respVoiceInfo) {
                            handleVoiceInfo(respVoiceInfo);
                        }

                        public void handleVoiceInfo(RespVoiceInfo data) {
                            MVoiceDetails inf = data.getResult();
                            PlayQueue playQueue = PlayQueue.getInstance();
                            playQueue.setCurrent(inf);
                            MusicManager.stopService();
                            MusicManager.playVoiceNow((SoundItem) inf);
                        }
                    });
        }
    }

    /**
     * 商城 与  本地商店  使用 服务器返回的 支付方式
     * <p/>
     * 直播 礼物 除了 有特殊的 本地 下订单接口 也使用 服务器返回的 支付方式
     */
    protected void createNormalOrder(final int channel) {

        addProgressBar();

        //if type=5 当作铃声购买
        int realType = getProductByOldStyle().getParam().getType();
        if (realType == 5) {
            createBellsOrder(String.valueOf(mProductId));
            return;
        }
        // The response branches on channel. Channel 4 treats the created order as paid and
        // finishes at once. Any other channel passes the order result to pay and finishes only on
        // paySuccess, while payFailed just shows a toast.
        mApiVip.buyProductFull(new ResponseListener() {

            @Override
            public void deliverResponse(BaseResponse response) {
                handleOrder((RespOrder) response);
            }

            public void handleOrder(RespOrder data) {
                if (channel == 4) { // C币支付
                    toastPaySuccess();
                    buySuccessByOldType();
                    EchoMyGoldBuyResultActivity.open(getActivity(), getProductByOldStyle().getParam().getTitle());
                    backToStart();
                } else if (channel == 5) {
                    pay(data.getResult(), new PayResultCallback() {
                        @Override
                        public void paySuccess(PayRequest request) {
                            toastPaySuccess();
                            buySuccessByOldType();
                            EchoMyGoldBuyResultActivity.open(getActivity(), getProductByOldStyle().getParam().getTitle());
                            backToStart();
                        }

                        @Override
                        public void payFailed(PayRequest request, String msg) {
                            toastPayFail();
                        }
                    }, 5);
                } else {
                    pay(data.getResult(), new PayResultCallback() {
                        @Override
                        public void paySuccess(PayRequest request) {
                            toastPaySuccess();

                            buySuccessByOldType();
                            EchoMyGoldBuyResultActivity.open(getActivity(), getProductByOldStyle().getParam().getTitle());
                            backToStart();
                        }

                        @Override
                        public void payFailed(PayRequest request, String msg) {
                            toastPayFail();
                        }
                    }, channel);
                }

                // Runs as soon as pay is started, not when the payment result comes back.
                hideProgressBar();
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                hideProgressBar();
            }
        }, channel, String.valueOf(mProductId), realType, getFamousUserId(), getSoundId(), UserState.active.code, PayDialogFragment.getOrderSource(getActivity()).code, 0, "");
    }

    //购买单个铃声
    protected void createBellsOrder(final String productId) {

        addProgressBar();

        // Bell orders always pass channel 4 and type 5; on success the user is refreshed, a bell
        // success event carrying the id is posted 200 ms later, and BellsBuySuccessFragment
        // replaces this screen.
        mApiVip.buyProductWithSource(new ResponseListener() {

            @Override
            public void deliverResponse(BaseResponse response) {
                handleOrder((RespOrder) response);
            }

            public void handleOrder(RespOrder data) {

                hideProgressBar();

                AccountManager.refreshUser();
                RxUtils.runDelayed(value -> MEchoEventBusEntity.post(MEchoEventBusEntity.EventBusType.ECHO_PAY_DIALOG_BELLS_BUY_SUCCESS, productId), 200L);
                mBellsBuySuccessFragment = (BellsBuySuccessFragment) replace(BellsBuySuccessFragment.class, BellsBuySuccessFragment.class.getName(), null);
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                hideProgressBar();
            }
        }, 4, productId, 5, getFamousUserId(), getSoundId(), UserState.active.code, PayDialogFragment.getOrderSource(getActivity()).code);
    }

    /**
     * 下包月订单
     */
    protected void createLimitOrderByCash(final int channel) {
        final MLimitProduct product = getProduct();
        // Address comes from the live shop adapter's current selection and is sent with the order.
        final MAddressInfo addressInfo = getLiveShopDataAdapter().getSelectAddress();

        addProgressBar();

        mApiVip.buyWithAddressAndSound(new ResponseListener() {

            @Override
            public void deliverResponse(BaseResponse response) {
                handleOrder((RespOrder) response);
            }

            public void handleOrder(RespOrder data) {
                hideProgressBar();

                // The returned order id is stored on the adapter's JS product before payment
                // starts.
                String limitMemberOrderId = data.getResult().getLimit_member_order_id();
                getLimitAmountDataAdapter().getJsProduct().setLimit_member_order_id(limitMemberOrderId);

                // Both branches hand the order result and channel to pay; only paySuccess
                // completes the purchase.
                if (channel == 5) {
                    pay(data.getResult(), new PayResultCallback() {
                        @Override
                        public void paySuccess(PayRequest request) {
                            toastPaySuccess();
                            buyLimitVipSuccess();
                        }

                        @Override
                        public void payFailed(PayRequest request, String msg) {
                            toastPayFail();
                        }
                    }, channel);
                } else {
                    pay(data.getResult(), new PayResultCallback() {
                        @Override
                        public void paySuccess(PayRequest request) {
                            toastPaySuccess();
                            buyLimitVipSuccess();
                        }

                        @Override
                        public void payFailed(PayRequest request, String msg) {
                            toastPayFail();
                        }
                    }, channel);
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                hideProgressBar();
            }
        }, String.valueOf(product.getSeriesId()), String.valueOf(product.getMemberId()), addressInfo, channel, getFamousUserId(), getSoundId(), UserState.active.code, PayDialogFragment.getOrderSource(getActivity()).code);
    }

    /**
     * 用 C币 下订单
     */
    protected void createNormalOrderByCoins() {

        // Does nothing when there is no old product.
        if (getProductByOldStyle() != null) {

            addProgressBar();

            // Channel 4 and type 0 are sent with the product id; a successful response counts as
            // paid with no separate pay step.
            mApiVip.createOrderByCoins(new ResponseListener<BaseResponse>() {

                @Override
                public void deliverResponse(BaseResponse response) {
                    toastPaySuccess();
                    hideProgressBar();
                    buySuccessByOldType();
                    backToStart();
                    EchoMyGoldBuyResultActivity.open(getActivity(), getProductByOldStyle().getParam().getTitle());
                }

                @Override
                public void onErrorResponse(VolleyError error) {
                    hideProgressBar();
                }
            }, 4, mProductId, 0, getFamousUserId(), getSoundId(), UserState.active.code, PayDialogFragment.getOrderSource(getActivity()).code);
        }
    }

    protected void createLimitOrderByCoins() {
        final MLimitProduct product = getProduct();
        final MAddressInfo addressInfo = getLiveShopDataAdapter().getSelectAddress();

        addProgressBar();

        // Coin order for a limit product; success follows straight from the response, with no pay
        // step.
        mApiVip.buyWithAddress(new ResponseListener() {

            @Override
            public void deliverResponse(BaseResponse response) {
                handleOrder((RespOrder) response);
            }

            public void handleOrder(RespOrder data) {
                hideProgressBar();

                String limitMemberOrderId = data.getResult().getLimit_member_order_id();
                getLimitAmountDataAdapter().getJsProduct().setLimit_member_order_id(limitMemberOrderId);

                buyLimitVipSuccess();
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                hideProgressBar();
            }
        }, String.valueOf(product.getSeriesId()), String.valueOf(product.getMemberId()), addressInfo, UserState.active.code, PayDialogFragment.getOrderSource(getActivity()).code);
    }


    /**
     * 切换 支付方式
     */
    @OnClick(R.id.pay_style_ll)
    public void payStyleDetail() {
        // The overseas app never opens the picker.
        if(LanguageManager.isOverseasApp()) {
            return;
        }

        if (isOldPayStyle()) {
            MEchoProduct item = getProductByOldStyle();
            if (item != null) {
                // Bell products and old products with exactly one allowed channel cannot switch
                // channel.
                if (item.getParam().getType() == 5) {
                    return;
                }

                if (item.getParam().getAllow_channels_id().length == 1) {
                    return;
                }
            }
        }

        // Live gifts and the local shop keep the server's channel, so only other purchases reach
        // the picker.
        if (!isLiveGift() && !isLocalShop()) { // 非礼物使用新的支付方式
            boolean showCoins = showCoins();
            ApiRequests.byType("3");

            Bundle bd = getArguments();

            if (bd == null) {
                bd = new Bundle();
            }

            bd.putString("key_type_pay", mPayType);

            if (getProduct() != null && getProduct().getParam() != null) { // 有 新支付方式 和 支持的方式
                int types[] = getProduct().getParam().getAllow_channels_id();

                // With no channel list, or zero or one channel, there is nothing to choose, so the
                // picker does not open.
                if (types == null || types.length <= 1) {
                    return;
                }

                // Every flag is reset first, so only the listed channels show. Example: {1,4}
                // shows the alipay and coins options; a value outside 1, 4 and 5 sets nothing.
                bd.putBoolean("key_show_pay_by_coins_boolean", false);
                bd.putBoolean("key_show_pay_by_alipay_boolean", false);
                bd.putBoolean("key_show_pay_by_weichat_boolean", false);
                bd.putBoolean("key_show_pay_by_paypal_boolean", false);

                for (int type : types) {
                    switch (type) {
                        case 1:
                            bd.putBoolean("key_show_pay_by_alipay_boolean", true);
                            break;
                        case 4:
                            bd.putBoolean("key_show_pay_by_coins_boolean", true);
                            break;
                        case 5:
                            bd.putBoolean("key_show_pay_by_paypal_boolean", true);
                            break;
                    }
                }
            } else { // 兼容原有的逻辑
                // Without new mode data, the overseas app offers only PayPal, and only when the
                // old product supports it; otherwise no flags are set here. Other builds offer
                // alipay, plus coins when showCoins allows.
                if (LanguageManager.isOverseasApp()) {
                    if (getLimitAmountDataAdapter().getOldProduct().getParam().supportPayPal()) {
                        bd.putBoolean("key_show_pay_by_coins_boolean", false);
                        bd.putBoolean("key_show_pay_by_alipay_boolean", false);
                        bd.putBoolean("key_show_pay_by_weichat_boolean", false);
                        bd.putBoolean("key_show_pay_by_paypal_boolean", true);
                    }
                } else {
                    bd.putBoolean("key_show_pay_by_coins_boolean", showCoins);
                    bd.putBoolean("key_show_pay_by_alipay_boolean", true);
                    bd.putBoolean("key_show_pay_by_weichat_boolean", false);
                    bd.putBoolean("key_show_pay_by_paypal_boolean", false);
                }
            }

            // The picker replaces this screen; its selection returns through the adapter and is
            // drawn by onResume.
            mFragmentPayStyle = (EchoLimitAmountPayStyleFragment) replace(EchoLimitAmountPayStyleFragment.class, EchoLimitAmountPayStyleFragment.class.getName(), bd);
        }
    }

    /**
     * 判断是否可以支持 能用 C支付
     *
     * @return true 可以支持  false 不能支持
     */
    private boolean showCoins() {
        // Coins are offered for every new mode product and for old products of any type but 4.
        return !isOldPayStyle() || getProductByOldStyle().getParam().getType() != 4;
    }

    @Override
    public boolean onBackPressed() {
        // Child screens get the back press first, in the order top-up, picker, then bell success.
        if (mFragment != null) {
            if (mFragment.onBackPressed()) {
                return true;
            }
        }

        if (mFragmentPayStyle != null) {
            if (mFragmentPayStyle.onBackPressed()) {
                return true;
            }
        }

        if (mBellsBuySuccessFragment != null && mBellsBuySuccessFragment.onBackPressed()) {
            return true;
        }

        // New mode, local shop and gifts pop the back stack. The remaining old mode purchases
        // dismiss the PayDialogFragment if one is found, and otherwise report the press as not
        // handled.
        if (!isOldPayStyle() || isLocalShop() || isLiveGift()) {
            if (getFragmentManager() != null) {
                return getFragmentManager().popBackStackImmediate();
            }
        } else {
            if (PayDialogFragment.findDialog(getActivity()) != null) {
                PayDialogFragment.findDialog(getActivity()).dismissAllowingStateLoss();
                return true;
            }
        }

        return false;
    }
}
