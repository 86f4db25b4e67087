/*
 * Screen that tops up coins when the account balance does not cover a product's price, then buys
 * that product. Setup reads the pay type and product id from the arguments. It then shows the
 * product name, price, balance and shortfall, fetches coin packs, and preselects the first pack
 * that covers the shortfall. The user can pick another pack from a dialog or open a pay-style
 * screen. confirmPay orders the chosen pack and runs the payment; on success it places the real
 * purchase as a live-shop order, a live gift, a limit-product order or an old coin order.
 * mPayType, mCoinList and mChoosePosition carry state between these steps.
 */
package com.ixronix.echo.ui.vip;

import com.ixronix.android.data.model.VolleyErrors;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.VolleyError;
import com.ixronix.android.data.model.BaseResponse;
import com.ixronix.android.utils.CollectionUtils;
import com.ixronix.android.utils.RxUtils;
import com.ixronix.echo.R;
import com.ixronix.echo.comm.EchoUtils;
import com.ixronix.echo.data.MEchoEventBusEntity;
import com.ixronix.echo.data.api2.ApiRequests;
import com.ixronix.echo.data.api2.CoinProductApi;
import com.ixronix.echo.data.api2.LiveApi;
import com.ixronix.echo.data.api2.PayApi;
import com.ixronix.echo.data.api2.UserState;
import com.ixronix.echo.data.model2.ResponseListener;
import com.ixronix.echo.data.model2.live.MActor;
import com.ixronix.echo.data.model2.live.MAddressInfo;
import com.ixronix.echo.data.model2.live.MGift;
import com.ixronix.echo.data.model2.live.RespLiveVirtureGift;
import com.ixronix.echo.data.model2.monetary.CoinProduct;
import com.ixronix.echo.data.model2.monetary.RespCoinProduct;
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
import com.ixronix.echo.utils.SelectDialog;
import com.ixronix.echo.utils.PlayQueue;
import com.ixronix.echo.utils.AccountManager;

import java.util.ArrayList;

import rx.functions.Action1;

/**
 * 加币支付界面
 *
 */
public class EchoLimitAmountTopUpFragment extends EchoLimitAmountBaseFragment
        implements AdapterView.OnItemClickListener {


    @BindView(R.id.goods_name_tv)
    TextView mGoodsNameTv;
    @BindView(R.id.order_price_tv)
    TextView mOrderPriceTv;
    @BindView(R.id.user_account_balance_tv)
    TextView mUserAccountBalanceTv;
    @BindView(R.id.still_need_tv)
    TextView mStillNeedTv;
    @BindView(R.id.buy_coins_tv)
    TextView mBuyCoinsTv;
    @BindView(R.id.buy_coins_detail_tv)
    ImageView mBuyCoinsDetailTv;
    @BindView(R.id.pay_style_tv)
    TextView mPayStyleTv;
    @BindView(R.id.pay_style_detail_tv)
    ImageView mPayStyleDetailTv;
    @BindView(R.id.confirm_pay_bt)
    Button mConfirmPayBt;

    /**
     * Coin packs in the order the server returns them. The field is null until the request
     * answers, and the pack dialog returns early while it is null.
     */
    private ArrayList<CoinProduct> mCoinList;

    private CoinProductApi mApiCoin;
    private PayApi         mApiVip;

    private SelectDialog mSelectDialog;

    /**
     * isOldPayStyle treats only "type_old_pay" as the old style. After payment, only an exact
     * "type_new_pay" leads to the limit order.
     */
    private String mPayType  = "type_new_pay";
    /**
     * Index into mCoinList of the selected pack. getDefaultCoinProduct and dialog clicks write it;
     * the dialog highlight and the confirmPay order read it.
     */
    private int    mChoosePosition = 0;
    private String mProductId;

    /**
     * The pay-style screen opened by payStyleDetail. onBackPressed lets it handle back first.
     */
    private EchoLimitAmountPayStyleFragment mFragment;

    @Override
    protected void createView(LayoutInflater inflater) {
        super.createView(inflater);
        mContentView = (ViewGroup) inflate(R.layout
                .limit_amount_pay_top_up_fragment, null);
    }

    /**
     * A missing or empty pay type keeps the default. The product id becomes an empty string when
     * its key is absent.
     */
    private void initArguments() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            String temp = arguments.getString("key_type_pay");
            if (!TextUtils.isEmpty(temp)) {
                mPayType = temp;
            }
            mProductId = arguments.getString("key_product_id", "");
        }

    }

    private boolean isOldPayStyle() {
        return "type_old_pay".equals(mPayType);
    }

    @Override
    public void initView() {
        super.initView();
        // Arguments must be read before anything that calls isOldPayStyle, and initApi must run
        // before requestCoinList uses mApiCoin.
        initArguments();
        hideRightIcon();
        initApi();
        requestCoinList();
        localShopUI();
        setShopTitle(R.string.guide_coin_recharge);
        // Name and price come from the old-style product's param or from the limit product,
        // depending on the pay type.
        mGoodsNameTv.setText(isOldPayStyle() ? getProductByOldStyle().getParam().getTitle() : getProduct().getName());
        mOrderPriceTv.setText(getString(R.string.live_shop_price_gold, EchoUtils.formatCoins(isOldPayStyle() ?
                getProductByOldStyle().getParam().getCoins() : getProduct().getCoin())));
        mUserAccountBalanceTv.setText(getString(R.string.live_shop_price_gold, String.valueOf(getAccountCoins())));
        // Shortfall is price minus balance: a price of 500 with a balance of 120 shows 380.
        mStillNeedTv.setText(getString(R.string.live_shop_price_gold, String.valueOf((isOldPayStyle()
                ? getProductByOldStyle().getParam().getCoins() : getProduct().getCoin()) - getAccountCoins())));
    }

    private void localShopUI() {
        if (isLiveGift() || isLocalShop() && mPayStyleDetailTv != null) {
            mPayStyleDetailTv.setVisibility(View.GONE);
        }
    }

    private void initApi() {
        // Both APIs are created with the fragment's mVolleyTag.
        mApiVip = new PayApi(mVolleyTag);
        mApiCoin = new CoinProductApi(mVolleyTag);
    }

    private void requestCoinList() {
        mApiCoin.getCoinProducts(new ResponseListener<RespCoinProduct>() {

            @Override
            public void onErrorResponse(VolleyError volleyError) {
            }

            @Override
            public void deliverResponse(RespCoinProduct respCoinProduct) {
                handleCoinList(respCoinProduct);
            }

            public void handleCoinList(RespCoinProduct bean) {
                // The response data is cast to ArrayList, so getData must return one.
                setCoinList((ArrayList<CoinProduct>) bean.getResult().getData());
            }
        }, 0);
    }

    private void setCoinList(ArrayList<CoinProduct> list) {
        this.mCoinList = list;
        // A null or empty list leaves the coin label unchanged and picks no default.
        if (mCoinList != null && mCoinList.size() > 0) {
            CoinProduct product = getDefaultCoinProduct(list);
            setChooseCoin(product);
        }
    }

    /**
     * 获取默认金币
     */
    private CoinProduct getDefaultCoinProduct(ArrayList<CoinProduct> list) {
        // Stores the list again (setCoinList has already stored it), then picks the first pack
        // whose coins plus the balance reach the price. With a price of 500, a balance of 120 and
        // packs of 100, 300 and 600 coins, the sums 220 and 420 fall short and 720 covers it, so
        // index 2 is chosen. The caller ensures the list is non-empty, so size minus one is a
        // valid index.
        this.mCoinList = list;
        int total = isOldPayStyle() ? getProductByOldStyle().getParam().getCoins() : getProduct().getCoin();
        int defaultChoosePosition = mCoinList.size();
        // falls back to the last pack when none covers the price
        mChoosePosition = defaultChoosePosition - 1;
        int source = getAccountCoins();
        for (int i = 0; i < defaultChoosePosition; i++) {
            if (total <= source + mCoinList.get(i).getCoins()) {
                mChoosePosition = i;
                break;
            }
        }
        return mCoinList.get(mChoosePosition);
    }

    private void setChooseCoin(CoinProduct product) {
        // Only updates the label. mChoosePosition is set separately by the callers.
        mBuyCoinsTv.setText(product.getDispay_title());
    }

    private void showCoinListDialog() {
        showCoinListDialog(mCoinList);
    }

    private void showCoinListDialog(ArrayList<CoinProduct> coins) {
        if (mCoinList == null) {
            return;
        }
        // Builds one row per pack, in list order, so a dialog position equals an index into
        // mCoinList.
        ArrayList<SelectDialog.MItemMenu> items = new ArrayList<>();
        for (CoinProduct coin : coins) {
            SelectDialog.MItemMenu item = new SelectDialog.MItemMenu();
            item.title = coin.getShowTitle(R.string.coins_gift);
            items.add(item);
        }

        try {
            mSelectDialog = SelectDialog.createWithType(this, items, 3);
            // The current choice is highlighted in green so the dialog opens showing the selected
            // pack.
            mSelectDialog.setHighlightPosition(mChoosePosition);
            mSelectDialog.setHighlightColor(getResources().getColor(R.color.green));
        } catch (Exception e) {
            e.printStackTrace();
        }
        mSelectDialog.show(getFragmentManager(), getClass().getName());

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // The position indexes mCoinList directly, which relies on the rows being built one per
        // pack in order.
        mChoosePosition = position;
        setChooseCoin(mCoinList.get(mChoosePosition));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container,
                savedInstanceState);
        if (view != null) {
            // Binds fields and click handlers through the generated binder, but only when the base
            // class produced a view.
            ButterKnife.bind(this, view);
        }
        return view;
    }


    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume so the pay-style label shows any choice made on the pay-style
        // screen.
        initPayStyle();
    }

    private void initPayStyle() {
        // The default style shows the Alipay label and the second default shows WeChat. When
        // neither is set, style 1 is stored and the Alipay label is shown.
        if (getLimitAmountDataAdapter().isDefaultPayStyle()) {
            buyCoinsByAlipay();
        } else if (getLimitAmountDataAdapter().isSecondDefaultPayStyle()) {
            buyCoinsByWeChat();
        } else {
            getLimitAmountDataAdapter().applyPayStyle(1);
            buyCoinsByAlipay();
        }
    }

    private void buyCoinsByWeChat() {
        mPayStyleTv.setText(R.string.payment_by_wechat);
    }

    private void buyCoinsByAlipay() {
        mPayStyleTv.setText(R.string.ali_pay);
    }

    @OnClick({R.id.buy_coins_detail_ll, R.id.still_need_ll})
    public void buyCoinsDetail(View view) {
        showCoinListDialog();
    }

    @OnClick(R.id.pay_style_ll)
    public void payStyleDetail(View view) {
        ApiRequests.byType("3");
        // Writes into the fragment's own arguments bundle, so the flags stay set on it. They are
        // passed to the pay-style screen with coin payment set to false and buy-coins set to true.
        Bundle bundle = getArguments();
        bundle.putBoolean("key_show_pay_by_coins_boolean", false);
        bundle.putBoolean("key_buy_coins", true);
        mFragment = (EchoLimitAmountPayStyleFragment) replace(EchoLimitAmountPayStyleFragment.class,
                EchoLimitAmountPayStyleFragment.class.getName(), bundle);
    }

    protected void buySuccessByOldType() {
        // Refreshes the user and posts the old-buy success event with the product's sound after
        // 200 ms. When the product has a sound, it loads the sound's details, stops the music
        // service and plays the sound at once.
        AccountManager.refreshUser();
        RxUtils.runDelayed((v) -> MEchoEventBusEntity.post(MEchoEventBusEntity.EventBusType.ECHO_PAY_DIALOG_OLD_BUY_SUCCESS,
                getProductByOldStyle().getSound()), 200L);


        if (getProductByOldStyle().getSound() != null) {
            VoiceInfoRepository.getInstance().loadSilently(getProductByOldStyle().getSound().getId(), false)
                    .subscribe(new Action1<Object>() {
                                   @Override
                                   public void call(Object o) {
                                       handleVoiceInfo((RespVoiceInfo) o);
                                   }

                                   public void handleVoiceInfo(RespVoiceInfo bean) {
                                       MVoiceDetails voice = bean.getResult();
                                       PlayQueue.getInstance().setCurrentVoice(voice);
                                       MusicManager.stopService();
                                       MusicManager.playVoiceNow((SoundItem) voice);
                                   }

                               }

                    );
        }
    }

    /**
     * 调用旧的支付方式加币支付
     */
    protected void createNormalOrderByCoins() {
        // Type 0 places the order with createOrderByCoins; any other type goes through
        // buyProductFull with that type and may also post the refresh event. Both success paths
        // end in createNormalOrderByCoinsSuccess, and both error paths only hide the progress bar.
        addProgressBar();
        MEchoProduct model = getProductByOldStyle();
        int type = model.getParam().getType();
        if (model.getParam().getType() == 0) {
            mApiVip.createOrderByCoins(new ResponseListener<BaseResponse>() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    hideProgressBar();
                }

                @Override
                public void deliverResponse(BaseResponse baseResponse) {
                    createNormalOrderByCoinsSuccess();
                }
            }, 4, mProductId, 0, getFamousUserId(), getSoundId(), UserState.active.code, PayDialogFragment.getOrderSource(getActivity()).code);
        } else {
            mApiVip.buyProductFull(new ResponseListener<RespOrder>() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    hideProgressBar();
                }

                @Override
                public void deliverResponse(RespOrder paySuccess) {
                    handleOrder(paySuccess);
                }

                public void handleOrder(RespOrder bean) {
                    sendBroadcast(bean);
                    createNormalOrderByCoinsSuccess();
                }
            }, 4, String.valueOf(mProductId), type, getFamousUserId(), getSoundId(), UserState
                    .active.code, PayDialogFragment.getOrderSource(getActivity()).code, 0, "");
        }
    }

    private void createNormalOrderByCoinsSuccess() {
        // Hides progress, shows the success toast, runs the old-type success work, then calls
        // backToStart.
        hideProgressBar();
        toastPaySuccess();
        buySuccessByOldType();
        backToStart();
    }

    /**
     * 调用新的支付方式加币支付
     */
    protected void createLimitOrderByCoins() {
        // Buys the limit product with the currently selected address. On success it stores the
        // returned limit member order id on the adapter's JS product before calling
        // buyLimitVipSuccess.
        addProgressBar();
        MLimitProduct product = getProduct();
        MAddressInfo info = getLiveShopDataAdapter().getSelectAddress();
        mApiVip.buyWithAddress(new ResponseListener<RespOrder>() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                hideProgressBar();
            }

            @Override
            public void deliverResponse(RespOrder paySuccess) {
                handleLimitOrder(paySuccess);
            }

            public void handleLimitOrder(RespOrder bean) {
                hideProgressBar();
                String member_order_id = bean.getResult().getLimit_member_order_id();
                getLimitAmountDataAdapter().getJsProduct().setLimit_member_order_id(member_order_id);
                buyLimitVipSuccess();
            }
        }, String.valueOf(product.getSeriesId()), String.valueOf(product.getMemberId()), info, UserState
                        .active.code, PayDialogFragment.getOrderSource(getActivity()).code
        );
    }

    private void sendBroadcast(RespOrder bean) {
        // Only a message of exactly "1" posts REFRESH_ECHO_TV. A null or any other message posts
        // nothing.
        if ("1".equals(bean.getMessage())) {
            MEchoEventBusEntity.post(MEchoEventBusEntity.EventBusType.REFRESH_ECHO_TV);
        }
    }

    @OnClick(R.id.confirm_pay_bt)
    public void confirmPay() {
        // Does nothing until the coin packs have loaded, because the order is built from mCoinList
        // at mChoosePosition.
        if (CollectionUtils.isEmpty(mCoinList)) {
            return;
        }
        addProgressBar();
        // The pay method is read once and used for both the order request and the pay call, so the
        // two always agree.
        final int payMethod = getLimitAmountDataAdapter().getPayStyleDefault();
        // This request orders only the chosen coin pack. The purchase the user came for is placed
        // afterwards, in paySuccess.
        mApiVip.buyProductFull(new ResponseListener<RespOrder>() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                hideProgressBar();
            }

            @Override
            public void deliverResponse(RespOrder paySuccess) {
                handleOrder(paySuccess);
            }

            public void handleOrder(RespOrder bean) {
                sendBroadcast(bean);
                PayResultCallback payCallback = new PayResultCallback() {
                    @Override
                    public void paySuccess(PayRequest payRequest) {
                        hideProgressBar();
                        AccountManager.refreshUser();
                        toast(R.string.echo_pay_success);
                        // The checks run in this order: local shop first, then live gift, and only
                        // after that does the pay type choose between the limit order and the old
                        // order.
                        if (isLocalShop()) {
                            createLiveShowOrder();
                        } else if (isLiveGift()) {
                            sendGift();
                        } else if (mPayType.equals("type_new_pay")) {
                            createLimitOrderByCoins();
                        } else {
                            createNormalOrderByCoins();//老的充值方式
                        }

                    }

                    @Override
                    public void payFailed(PayRequest payRequest, String error) {
                        // On payment failure no purchase request is made; the user sees the
                        // failure toast and the progress bar is hidden.
                        toast(R.string.echo_pay_failed);
                        hideProgressBar();
                    }
                };
                pay(bean.getResult(), payCallback,
                        payMethod);
            }
        }, payMethod, mCoinList.get(mChoosePosition).getProduct_id(), 1, getFamousUserId(), getSoundId(), UserState.active.code, PayDialogFragment.getOrderSource(getActivity()).code, 0, "");
    }

    private void sendGift() {
        //送礼物
        try {
            // Any exception while reading the product, gift, actor or channel is caught and only
            // calls backToStart, so no gift request is sent.
            MEchoProduct model = getProductByOldStyle();
            MGift gift = model.getGift();
            String liveId = model.getLive_id();
            MActor host = getLiveShopDataAdapter().getCurrentActor();
            new LiveApi("").giveGiftWithChannel(new ResponseListener<RespLiveVirtureGift>() {

                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    // backToStart runs before the error code is checked. Code 20711 reopens the
                    // product pay dialog with the current arguments; 220107 or any other code does
                    // nothing further.
                    backToStart();
                    if (volleyError != null && VolleyErrors.baseError(volleyError) != null) {
                        int statusCode = VolleyErrors.baseError(volleyError).getCode();
                        switch (statusCode) {
                            case 220107:
                                break;
                            case 20711:
                                PayDialogFragment.showEchoProduct(getActivity(), 1, model, getArguments());
                                break;
                        }
                    }
                }

                @Override
                public void deliverResponse(RespLiveVirtureGift respString) {
                    handleGift(respString);
                }

                public void handleGift(RespLiveVirtureGift bean) {
                    // The success event goes out only once the server has accepted the gift.
                    MEchoEventBusEntity.post(MEchoEventBusEntity.EventBusType.SEND_GIFT_SUCCESS, gift);
                    backToStart();
                }
            }, host.getId(), liveId, gift.getId(), 1, getLiveShopDataAdapter().getLiveChannel().getId());
        } catch (Exception e) {
            backToStart();
        }
    }


    @Override
    public boolean onBackPressed() {
        // The pay-style child handles back first. Otherwise the back stack is popped, and false is
        // returned only when there is no fragment manager.
        if (mFragment != null && mFragment.onBackPressed()) {
            return true;
        }
        if (getFragmentManager() != null) {
            return getFragmentManager().popBackStackImmediate();
        }
        return false;
    }
}
