/*
 * Builds a PayRequest for each product type, opens the pay page for it, and then creates the order
 * and runs the payment. payFactory gives each request a random UUID id and stores the caller's
 * callback in a static map under that id. For that reason, pay and payBuyCoins can find the
 * callback only for requests that went through payFactory. After the server creates the order,
 * types 4 and 6 count as paid at once. Every other type is handed to PaymentManager, and its
 * result is routed through PayResultUtils. consumeCallback removes a callback once a final result
 * has been delivered.
 */
package com.ixronix.echo.ui.vip.pay;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v4.app.FragmentActivity;
import android.util.Log;

import com.chenenyu.router.Router;
import com.ixronix.android.app.AppConfig;
import com.ixronix.android.app.IContext;
import com.ixronix.android.data.net.ApiException;
import com.ixronix.android.data.net.HttpSubscriber;
import com.ixronix.android.data.net.RetrofitApi;
import com.ixronix.android.rx.RxFunctions;
import com.ixronix.android.utils.APPConfig;
import com.ixronix.android.utils.RxUtils;
import com.ixronix.android.utils.StringUtils;
import com.ixronix.echo.R;
import com.ixronix.echo.data.api2.ApiBells;
import com.ixronix.echo.data.api2.ListScene;
import com.ixronix.echo.data.api2.VipOrderApi;
import com.ixronix.echo.data.model2.LanguageManager;
import com.ixronix.echo.data.model2.MusicCoinPay;
import com.ixronix.echo.data.model2.bells.MBellPrice;
import com.ixronix.echo.data.model2.bells.MBells;
import com.ixronix.echo.data.model2.bells.RespBellPrice;
import com.ixronix.echo.data.model2.famous.MMusicAlbum;
import com.ixronix.echo.data.model2.group.GroupInfo;
import com.ixronix.echo.data.model2.group.MGroupLevel;
import com.ixronix.echo.data.model2.vip.MEchoProduct;
import com.ixronix.echo.data.model2.vip.RespOldProduct;
import com.ixronix.echo.data.model2.vip.RespOrder;
import com.ixronix.echo.data.model2.vip.pay.MCoupon;
import com.ixronix.echo.data.model2.vip.pay.PayRequest;
import com.ixronix.echo.data.model2.vip.pay.PayResultCallback;
import com.ixronix.echo.data.model2.vip.pay.PayStyle;
import com.ixronix.echo.data.model2.voice.MVoiceDetails;
import com.ixronix.echo.data.retrofit.ApiSound;
import com.ixronix.echo.manager.CouponManager;
import com.ixronix.echo.pay.PaymentManager;
import com.ixronix.echo.ui.account.EchoLoginActivity;
import com.ixronix.echo.ui.vip.pay.result.PayResultUtils;
import com.ixronix.echo.utils.AccountManager;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import rx.Observable;
import rx.functions.Func1;

public class PayFactory {
    private static final String TAG = "EchoPayFactory";

    /**
     * Caller callbacks keyed by pay request id. An entry stays in the map until consumeCallback
     * removes it.
     */
    private static Map<String, PayResultCallback> userCallbacks = new HashMap<>();

    /**
     * A single shared order API, used by both pay and payBuyCoins to create orders.
     */
    private static VipOrderApi paymentApi = new VipOrderApi("");

    /**
     * Builds the request on APPConfig.getFirstActivity, but only when that activity implements
     * IContext; otherwise nothing is started and the empty id is returned.
     */
    public static String payForFirstActivity(int payType, Object data, PayResultCallback callback) {
        if (APPConfig.getFirstActivity() instanceof IContext) {
            return payFactory(callback, (IContext) APPConfig.getFirstActivity(), payType, data);
        } else {
            return "";
        }
    }

    /**
     * 发起支付
     *
     * @param iContext
     * @param type     支付类型
     * @param objs     支付参数.
     */
    public static String payFactory(@Nullable PayResultCallback callback, IContext iContext, int type, Object
            ... objs) {
        // When check2Login returns true, no request is built and an empty id is returned.
        if (EchoLoginActivity.check2Login(iContext.getActivity())) {
            return "";
        }
        String payId = UUID.randomUUID().toString();
        Observable<PayRequest> observable = null;
        // Types 1 and 2, and any unlisted type, leave the observable null, so the method returns
        // an empty id and no page opens.
        switch (type) {
            case 0:
                observable = buildVipRequest(objs);
                break;
            case 1:
            case 2:
                break;
            case 4:
                // Voice and bell requests need a network round trip, so they show a progress bar
                // and deliver on the main thread.
                observable = buildVoiceRequest((MVoiceDetails) objs[0])
                        .compose(RxFunctions.addProgressBar(iContext))
                        .compose(RxUtils.observeIoToMain());
                break;
            case 5:
                observable = buildBellRequest((MBells) objs[0])
                        .compose(RxFunctions.addProgressBar(iContext))
                        .compose(RxUtils.observeIoToMain());
                break;
            case 7:
                observable = buildAlbumRequest((MMusicAlbum) objs[0]);
                break;
            case 12:
                // The coupon cache is cleared first, so the coupon passed to buildGroupRequest
                // comes from a fresh getCheapCoupon call.
                CouponManager.getInstance().cleanData();// 清理优惠卷缓存
                observable = CouponManager.getInstance()
                        .getCheapCoupon(type)
                        .compose(RxFunctions.applyNetSchedulers())
                        .flatMap(coupon -> buildGroupRequest((GroupInfo) objs[0], coupon));
                break;
            case 14:
                observable = buildMusicCoinRequest((MusicCoinPay) objs[0]);
                break;
            default:
                break;
        }

        if (observable == null) {
            return "";
        }
        // The id is returned before the request is emitted. If the build fails, the failure is
        // only logged, and the callback is neither stored nor called.
        observable.subscribe(payRequest -> {
            payRequest.setId(payId);
            openPayPage(iContext, payRequest);
            if (callback != null) {
                userCallbacks.put(payId, callback);
            }
        }, throwable -> Log.w(TAG, "build pay request failed", throwable));
        return payId;
    }

    private static Observable<PayRequest> buildMusicCoinRequest(MusicCoinPay data) {
        MEchoProduct product = new MEchoProduct();
        MEchoProduct.ParamBean paramBean = new MEchoProduct.ParamBean();
        // The coin price doubles as pid and id. Outside the overseas app, one type 1 style is
        // added; in the overseas app, no style is added.
        paramBean.setPid(data.getPrice());
        paramBean.setId(data.getPrice());
        paramBean.setType(14);
        product.setParam(paramBean);
        PayRequest request = new PayRequest();
        request.setProduct(product);
        request.setData(data);
        request.setCreateOrderSrc(ListScene.normal);
        if (!LanguageManager.isOverseasApp()) {
            request.addPayStyle(new PayStyle(1));
        }
        return Observable.just(request);
    }

    private static Observable<PayRequest> buildGroupRequest(GroupInfo data, MCoupon coupon) {
        MEchoProduct product = new MEchoProduct();
        MEchoProduct.ParamBean paramBean = new MEchoProduct.ParamBean();
        paramBean.setPid(data.getId());
        paramBean.setId(data.getId());
        paramBean.setTitle(data.getName() + getStringRes(R.string.join_fans_group_cost));
        paramBean.setType(12);
        product.setParam(paramBean);
        PayRequest request = new PayRequest();

        data.getHas_joined();
        data.getPay_status();

        // Without a coupon the discount is 1, so the full level price is charged.
        float discount = coupon == null ? 1 : coupon.getDiscount();

        data.getRenew_fee();
        data.getJoin_fee();

        // The price comes only from the group level; with no level, both the origin price and the
        // pay price are 0.
        float original_price = 0;
        MGroupLevel level = data.getGroupLevel();
        if (level != null) {
            original_price = StringUtils.parseFloat(level.price);// 原价
        }
        // For example, a level price of "30" with a 0.85 coupon gives round(2550.0) / 100 = 25.5.
        // The origin price is kept so the presenter can recompute the price and the savings.
        float payPrice = Math.round(discount * original_price * 100.0F) / 100.0F;//四舍五入取两位小数

        request.addPayStyle(new PayStyle(1)
                .setNeedPay(String.valueOf(payPrice)).setOriginPrice(original_price));

        request.setProduct(product);
        request.setData(data);
        request.setCreateOrderSrc(ListScene.normal);
        request.setCoupon(coupon);
        return Observable.just(request);
    }

    private static Observable<PayRequest> buildVipRequest(Object[] objs) {
        // objs must hold the product at index 0 and a Bundle at index 1; the bundle supplies the
        // famous user id, the sound id and the order source.
        MEchoProduct product = (MEchoProduct) objs[0];
        MEchoProduct.ParamBean paramBean = product.getParam();
        Bundle bundle = (Bundle) objs[1];
        PayRequest request = new PayRequest().setFamousUserId(getFamousUserId(bundle))
                .setSoundId(getVoiceInfoId(bundle))
                .setProduct(product)
                .setCreateOrderSrc(getOrderSource(bundle));
        if (paramBean != null) {
            // One style is added per allowed channel id. Type 4 is priced in coins and every other
            // type in the cash price, and every style carries the product's mtc amount.
            for (int payStyle : paramBean.getAllow_channels_id()) {
                String needPay;
                if (payStyle == 4) {
                    needPay = "" + paramBean.getCoins();
                } else {
                    needPay = paramBean.getPrice();
                }
                request.addPayStyle(new PayStyle(payStyle).setNeedPay(needPay).setMtc(paramBean.getMtc()));
            }
            // The buy-coins list holds one style (type 5 in the overseas app, type 1 otherwise),
            // priced at the product's coin count. payBuyCoins uses this list.
            ArrayList<PayStyle> buyCoinsPayStyle = new ArrayList<PayStyle>();
            if (LanguageManager.isOverseasApp()) {
                buyCoinsPayStyle.add(new PayStyle(5).setNeedPay("" + paramBean.getCoins()));
            } else {
                buyCoinsPayStyle.add(new PayStyle(1).setNeedPay("" + paramBean.getCoins()));
            }
            request.setBuyCoinsPayStyle(buyCoinsPayStyle);
        }

        return Observable.just(request);
    }

    private static Observable<PayRequest> buildAlbumRequest(MMusicAlbum data) {
        MEchoProduct product = new MEchoProduct();
        MEchoProduct.ParamBean paramBean = new MEchoProduct.ParamBean();
        paramBean.setType(7);
        paramBean.setPid(data.getId());
        paramBean.setId(data.getId());
        paramBean.setTitle(data.getName());
        product.setParam(paramBean);

        PayRequest request = new PayRequest()
                .setFamousUserId(data.getFamous_id())
                .setSoundId(data.getId())
                .setProduct(product)
                .setData(data)
                .setCreateOrderSrc(ListScene.musicAlbum);
        // Albums get one cash style priced at pay_cash: type 5 in the overseas app and type 1
        // otherwise.
        if (LanguageManager.isOverseasApp()) {
            request.addPayStyle(new PayStyle(5).setNeedPay(String.valueOf(data.getPay_cash())));
        } else {
            request.addPayStyle(new PayStyle(1).setNeedPay(String.valueOf(data.getPay_cash())));
        }
        return Observable.just(request);
    }

    /**
     * The price is fetched from the server, and the request is built from that response rather
     * than from the bell model.
     */
    private static Observable<PayRequest> buildBellRequest(MBells bell) {
        return RetrofitApi.create2(ApiBells.class)
                .checkBellPrice(bell.getId())
                .compose(RxUtils.observeIoToMain())
                .map(new Func1<RespBellPrice, PayRequest>() {
                    @Override
                    public PayRequest call(RespBellPrice resp) {
                        MEchoProduct product = new MEchoProduct();
                        MEchoProduct.ParamBean paramBean = new MEchoProduct.ParamBean();
                        paramBean.setPid(bell.getId());
                        paramBean.setId(bell.getId());
                        paramBean.setTitle(bell.getName());
                        paramBean.setType(5);
                        product.setParam(paramBean);
                        PayRequest request = new PayRequest();
                        MBellPrice price = resp.getResult();
                        // Bells are always offered as one type 4 style priced at coins_pay.
                        PayStyle payStyle = new PayStyle(4).setNeedPay(String.valueOf(price
                                .getCoins_pay()));
                        // The three tips checks run in order, and each one overwrites the one
                        // before. So when several flags are set, the discount tip wins. For
                        // example, coins_original 100 and coins_pay 80 put "20" into that tip.
                        if (price.is_limit_free()) {
                            payStyle.setNeedPayTips(getStringRes(R.string.bell_limit_free_pay_tips));
                        }
                        if (price.is_member_free()) {
                            payStyle.setNeedPayTips(getStringRes(R.string.bell_member_free_pay_tips));
                        }
                        if (price.is_limit_discount()) {
                            payStyle.setNeedPayTips(getFormattedStringRes(R.string.bell_limit_discount_pay_tips, String
                                    .valueOf(price.getCoins_original() - price.getCoins_pay())));
                        }
                        request.setProduct(product);
                        request.addPayStyle(payStyle);
                        // If coins run short, the coin top-up is priced at the bell's coins_pay
                        // amount.
                        ArrayList<PayStyle> buyCoinsPayStyle = new ArrayList<PayStyle>();
                        if (LanguageManager.isOverseasApp()) {
                            buyCoinsPayStyle.add(new PayStyle(5).setNeedPay(String.valueOf(price.getCoins_pay())));
                        } else {
                            buyCoinsPayStyle.add(new PayStyle(1).setNeedPay(String.valueOf(price.getCoins_pay())));
                        }
                        request.setBuyCoinsPayStyle(buyCoinsPayStyle);
                        request.setData(bell);
                        request.setCreateOrderSrc(ListScene.bell);
                        return request;
                    }
                });
    }

    private static Observable<PayRequest> buildVoiceRequest(MVoiceDetails instance) {
        return RetrofitApi.create2(ApiSound.class)
                .purchaseSound(instance.getId())
                .map(new Func1<RespOldProduct, PayRequest>() {
                    @Override
                    public PayRequest call(RespOldProduct resp) {
                        // The product, including its price, comes from the purchase response; the
                        // famous user id is read from the voice's user.
                        MEchoProduct product = resp.getResult();
                        MEchoProduct.ParamBean paramBean = product.getParam();
                        PayRequest request = new PayRequest();
                        request.setProduct(product)
                                .setData(instance)
                                .setCreateOrderSrc(ListScene.buySound)
                                .setSoundId(instance.getId())
                                .setFamousUserId(instance.getUser().getId());
                        if (LanguageManager.isOverseasApp()) {
                            request.addPayStyle(new PayStyle(5).setNeedPay(String.valueOf(paramBean.getPrice())));
                        } else {
                            request.addPayStyle(new PayStyle(1).setNeedPay(String.valueOf(paramBean.getPrice())));
                        }
                        return request;
                    }
                });
    }

    public static void pay(IContext iContext, final PayRequest payRequest) {
        // Products flagged isMitcCoin create no order here. The request is posted on the EventBus
        // and the calling screen is finished.
        if (payRequest.getProduct() != null
                && payRequest.getProduct().getParam() != null
                && payRequest.getProduct().getParam().isMitcCoin()) {
            EventBus.getDefault().post(payRequest);
            iContext.finish();
            return;
        }
        final int payStyle = payRequest.getCurrentPayStyle().getType();
        // The callback is looked up by request id. It is null unless payFactory stored one for
        // this id.
        final PayResultCallback userCallback = getCallback(payRequest);
        // A group level id is sent only when the request data is a GroupInfo.
        final MGroupLevel groupLevel = payRequest.getData() instanceof GroupInfo
                ? ((GroupInfo) payRequest.getData()).getGroupLevel() : null;

        paymentApi.createVipOrder(
                null,
                String.valueOf(payRequest.getCurrentPayStyle().getType()),
                String.valueOf(payRequest.getProductId()),
                payRequest.getProductType(),
                payRequest.getFamousUserId(),
                payRequest.getSoundId(),
                payRequest.getCreateOrderFrom().code,
                payRequest.getCreateOrderSrc().code,
                payRequest.getEvent(),
                payRequest.getEventId(),
                payRequest.getCoupon() == null ? null : payRequest.getCoupon().getId(),
                groupLevel == null ? null : groupLevel.getId())
                .toObservable()
                .compose(RxFunctions.<RespOrder>addProgressBar(iContext))
                .subscribe(new HttpSubscriber<RespOrder>() {
                    @Override
                    public void deliverResponse(RespOrder respOrder) {
                        // The user is refreshed after every order creation, since balances may
                        // have changed.
                        AccountManager.refreshUser();
                        // Types 4 and 6 are settled as soon as the server creates the order, so
                        // success is reported immediately. Every other type is paid through
                        // PaymentManager with the returned order.
                        if (payStyle == 4 || payStyle == 6) {
                            PayResultUtils.handlePaySuccess(userCallback, iContext, payRequest);
                            consumeCallback(payRequest.getId());
                        } else {
                            // This wrapper passes the outcome to PayResultUtils. It drops the
                            // stored callback only when there was one.
                            PayResultCallback resultCallback = new PayResultCallback() {
                                @Override
                                public void paySuccess(PayRequest request) {
                                    PayResultUtils.handlePaySuccess(userCallback, iContext, payRequest);
                                    if (userCallback != null) {
                                        consumeCallback(payRequest.getId());
                                    }
                                }

                                @Override
                                public void payFailed(PayRequest request, String reason) {
                                    PayResultUtils.handlePayFailure(userCallback, iContext, payRequest, reason);
                                    if (userCallback != null) {
                                        consumeCallback(payRequest.getId());
                                    }
                                }
                            };
                            PaymentManager.pay(iContext.getActivity(), payStyle, respOrder.getResult(), resultCallback);
                        }
                    }

                    @Override
                    public void onErrorResponse(ApiException error) {
                        // Order-creation errors reach only a registered callback, and the callback
                        // entry is then removed.
                        if (userCallback != null && error != null) {
                            userCallback.payFailed(
                                    payRequest, error == null
                                            ? getStringRes(R.string.echo_pay_failed) : error.getMessage());
                            consumeCallback(payRequest.getId());
                        }
                    }
                });
    }

    /**
     * Buys coins first with the buy-coins style and the coin product (product type 1). When that
     * succeeds, pay is called again with the same request to pay for the product itself. The
     * callback is not removed on coin success, so the later pay call can still find it.
     */
    public static void payBuyCoins(IContext iContext, final PayRequest payRequest) {

        final int payStyle = payRequest.getCurrentBuyCoinsPayStyle().getType();
        final PayResultCallback userCallback = getCallback(payRequest);
        final MGroupLevel groupLevel = payRequest.getData() instanceof GroupInfo
                ? ((GroupInfo) payRequest.getData()).getGroupLevel() : null;

        paymentApi.createVipOrder(
                null,
                String.valueOf(payRequest.getCurrentBuyCoinsPayStyle().getType()),
                payRequest.getCoinProduct().getProduct_id(),
                1,
                payRequest.getFamousUserId(),
                payRequest.getSoundId(),
                payRequest.getCreateOrderFrom().code,
                payRequest.getCreateOrderSrc().code,
                payRequest.getEvent(),
                payRequest.getEventId(),
                payRequest.getCoupon() == null ? null : payRequest.getCoupon().getId(),
                groupLevel != null ? groupLevel.getId() : null)
                .toObservable()
                .compose(RxFunctions.<RespOrder>addProgressBar(iContext))
                .subscribe(new HttpSubscriber<RespOrder>() {
                    @Override
                    public void deliverResponse(RespOrder respOrder) {
                        AccountManager.refreshUser();
                        PayResultCallback resultCallback = new PayResultCallback() {
                            @Override
                            public void paySuccess(PayRequest request) {
                                pay(iContext, payRequest);
                            }

                            @Override
                            public void payFailed(PayRequest request, String reason) {
                                PayResultUtils.handlePayFailure(userCallback, iContext, payRequest, reason);
                                if (userCallback != null) {
                                    userCallback.payFailed(payRequest, reason);
                                    consumeCallback(payRequest.getId());
                                }
                            }
                        };
                        // Payment runs on APPConfig.getFirstActivity, which is cast to
                        // FragmentActivity, instead of on iContext's activity.
                        PaymentManager.pay((FragmentActivity) APPConfig.getFirstActivity(), payStyle, respOrder.getResult(),
                                resultCallback);
                    }

                    @Override
                    public void onErrorResponse(ApiException error) {
                        if (userCallback != null) {
                            userCallback.payFailed(payRequest, error == null
                                    ? getStringRes(R.string.echo_pay_failed)
                                    : error.getMessage());
                            consumeCallback(payRequest.getId());
                        }
                    }
                });
    }


    public static void openPayPage(IContext iContext, PayRequest payRequest) {
        // Product type 14 opens its page through the Router with the request under "pay_request".
        // All other types start EchoPayActivity.
        if (payRequest.getProductType() == 14) {
            Router.build("http://www.app-echo.com/music_coin/pay").with("pay_request", payRequest).go(iContext
                    .getActivity());
        } else {
            startPayActivity(iContext, payRequest);
        }
    }

    public static void startPayActivity(IContext iContext, PayRequest payRequest) {
        Intent intent = new Intent(iContext.getActivity(), EchoPayActivity.class);
        // EchoPayActivity receives the request under "EXTRA_TYPE".
        intent.putExtra("EXTRA_TYPE", payRequest);
        iContext.getActivity().startActivity(intent);
    }

    public static void showPayFragment(IContext iContext, PayRequest payRequest) {
        // Shows the pay screen as a fragment on the current activity's support fragment manager
        // instead of as a new activity.
        @SuppressLint("ValidFragment")
        EchoPayFragment payFragment = EchoPayFragment.newInstance(payRequest);
        payFragment.show(iContext.getActivity().getSupportFragmentManager());
    }

    /**
     * Returns whether a callback was stored under the id and removes it in either case. A null id
     * returns false, and an unknown id returns false without changing the map.
     */
    public static boolean consumeCallback(String id) {
        if (id == null) {
            return false;
        }
        boolean isContains = userCallbacks.containsKey(id);
        userCallbacks.remove(id);
        return isContains;
    }

    private static PayResultCallback getCallback(PayRequest payRequest) {
        return userCallbacks.get(payRequest.getId());
    }

    /**
     * Resolves text through the application resources, so it works without an activity.
     */
    public static String getStringRes(@StringRes int strRes) {
        return AppConfig.getApplication().getResources().getString(strRes);
    }

    public static String getFormattedStringRes(@StringRes int strRes, Object... args) {
        return AppConfig.getApplication().getResources().getString(strRes, args);
    }

    private static ListScene getOrderSource(Bundle arg) {
        // Returns null when the bundle has no order source or holds a value that is not a
        // ListScene.
        return arg.getSerializable("CREATE_ORDER_SRC") instanceof ListScene
                ? (ListScene) arg.getSerializable("CREATE_ORDER_SRC") : null;
    }

    private static String getVoiceInfoId(Bundle arg) {
        // Returns null when the bundle does not hold this key.
        return arg.getString("KEY_VOICE_INFO_ECHO");
    }

    private static String getFamousUserId(Bundle arg) {
        // Reads the famous user id under its bundle key, and returns null when the key is absent.
        return arg.getString("ABCEDEDE");
    }
}
