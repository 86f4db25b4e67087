/*
 * Base class for limited-amount purchase screens in the live shop. Subclasses read the product,
 * the target user and the sound from the shared data adapter, and read the coin balance from the
 * account that initView caches. The class can also tell old-style local-shop items and live gifts
 * apart using the fragment arguments. Orders go out through a lazily built LiveApi:
 * createLiveShowOrder sends entity gifts to createEntityShowOrder and everything else to
 * createLiveShowOrder2. In both paths, success refreshes the user and replaces this screen with
 * the pay-success fragment. A failure opens the coin charge dialog or shows a failure toast.
 */
package com.ixronix.echo.ui.vip;

import com.ixronix.android.data.model.VolleyErrors;
import android.os.Bundle;
import android.support.annotation.AnimRes;
import android.support.annotation.CallSuper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.android.volley.VolleyError;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.ixronix.android.data.model.BaseResponse;
import com.ixronix.android.utils.JsonUtils;
import com.ixronix.android.utils.MessageUtil;
import com.ixronix.echo.R;
import com.ixronix.echo.data.MEchoEventBusEntity;
import com.ixronix.echo.data.api2.LiveApi;
import com.ixronix.echo.data.api2.ListScene;
import com.ixronix.echo.data.api2.UserState;
import com.ixronix.echo.data.model2.ResponseListener;
import com.ixronix.echo.data.model2.account.MAccount;
import com.ixronix.echo.data.model2.echotv.EchoTvLivingModel;
import com.ixronix.echo.data.model2.live.MActor;
import com.ixronix.echo.data.model2.live.MAddressInfo;
import com.ixronix.echo.data.model2.live.MGoodsInfo;
import com.ixronix.echo.data.model2.live.MProperty;
import com.ixronix.echo.data.model2.live.RespGoodsOrder;
import com.ixronix.echo.data.model2.vip.MEchoProduct;
import com.ixronix.echo.data.model2.vip.MLimitProduct;
import com.ixronix.echo.data.model2.vip.MOrder;
import com.ixronix.echo.data.model2.vip.RespOrder;
import com.ixronix.echo.data.model2.vip.pay.PayResultCallback;
import com.ixronix.echo.pay.PaymentManager;
import com.ixronix.echo.ui.index.PayDialogFragment;
import com.ixronix.echo.ui2.dialog.ChargeCoinsDialog;
import com.ixronix.echo.ui2.live.mall.EchoLiveShopBaseFragment;
import com.ixronix.echo.ui2.live.mall.EchoLiveShopPaySuccessFragment;
import com.ixronix.echo.ui2.live.mall.LiveShopDataAdapter;
import com.ixronix.echo.utils.AccountManager;

public abstract class EchoLimitAmountBaseFragment extends EchoLiveShopBaseFragment {

    public static final String KEY_PRODUCT_ID_INT = "key_product_id";  //int
    public static final String KEY_FAMOUS_USER_ID = "key_famous_user_id";  //string
    public static final String KEY_SOUND_ID = "key_sound_id";  //string
    /**
     * TYPE_OLD_PAY is the value of KEY_TYPE_PAY_STRING that isLocalShop and isLiveGift both
     * require.
     */
    public static final String TYPE_OLD_PAY = "type_old_pay";

    public static final String TYPE_NEW_PAY = "type_new_pay";

    public static final String KEY_TYPE_PAY_STRING = "key_type_pay"; // 支付类型

    public static final String KEY_UI = "key_style_button_color";    // UI 样式

    /**
     * Fragment tag shared by both order paths when they replace this screen with the success
     * screen.
     */
    private static final String TAG_PAY_SUCCESS = "TAG_PAY_SUCCESS";

    /**
     * Package-private and created on first use by getApiEchoLive, so read it through that getter.
     */
    LiveApi mApiEchoLive;

    /**
     * Stays null until initView runs, so the coin helpers must not be called before initView.
     */
    private MAccount mAccount;

    /**
     * Example: a balance of "120" against a product costing 100 coins gives true. A balance that
     * can't be parsed counts as 0.
     */
    protected boolean checkCoinsIsEnough() {
        return getAccountCoins() >= getProduct().getCoin();
    }

    /**
     * Subclasses must call super here, because this is where mAccount is filled in.
     */
    @CallSuper
    @Override
    public void initView() {
        super.initView();

        mAccount = AccountManager.getCurrentAccount();
    }

    protected MAccount getAccount() {
        return mAccount;
    }

    /**
     * The account stores coins as text. Non-numeric text is logged and treated as a balance of 0
     * instead of throwing.
     */
    protected int getAccountCoins() {
        int accountCoins = 0;
        try {
            accountCoins = Integer.valueOf(mAccount.getCoins());
        } catch (NumberFormatException e) {
            ThrowableExtension.printStackTrace(e);
        }
        return accountCoins;
    }

    public MLimitProduct getProduct() {
        return getLimitAmountDataAdapter().getJsProduct();
    }

    public MEchoProduct getProductByOldStyle() {
        return getLimitAmountDataAdapter().getOldProduct();
    }

    /**
     * True only when all three hold: the arguments mark the old pay style, an old-style product
     * exists, and its id equals the literal LOCAL_SHOW_ID.
     */
    public boolean isLocalShop() {
        Bundle arguments = getArguments();
        return arguments != null
                && TYPE_OLD_PAY.equals(arguments.getString(KEY_TYPE_PAY_STRING))
                && getProductByOldStyle() != null
                && "LOCAL_SHOW_ID".equals(getProductByOldStyle().getId());
    }

    /**
     * Uses the same argument and product gate as isLocalShop, but then matches the product param
     * type against 6.
     */
    public boolean isLiveGift() {
        Bundle arguments = getArguments();
        return arguments != null
                && TYPE_OLD_PAY.equals(arguments.getString(KEY_TYPE_PAY_STRING))
                && getProductByOldStyle() != null
                && 6 == getProductByOldStyle().getParam().getType();
    }

    @Override
    protected boolean showActorList() {
        return false;
    }

    @Override
    protected void backToStart() {
        // The entry count is read once before the loop, so the loop pops every entry even as the
        // stack shrinks. Each pop is immediate, so the stack is empty before the pay dialog is
        // dismissed.
        if (getActivity() != null) {
            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
            int backStackCount = fragmentManager.getBackStackEntryCount();
            for (int i = 0; i < backStackCount; i++) {
                fragmentManager.popBackStackImmediate();
            }

            // 关闭弹窗
            if (PayDialogFragment.findDialog(getActivity()) != null) {
                // dismissAllowingStateLoss lets the dialog close even when the activity has
                // already saved its state.
                PayDialogFragment.findDialog(getActivity()).dismissAllowingStateLoss();
            }
        }
    }

    /**
     * Refreshes the account, posts the purchased product as JSON on the event bus, then unwinds to
     * the start.
     */
    protected void buyLimitVipSuccess() {
        AccountManager.refreshUser();
        String buyProduct = JsonUtils.jsonFromObject(getProduct());
        MEchoEventBusEntity.post(MEchoEventBusEntity.EventBusType.BUY_LIMIT_VIP_SUCCESS, buyProduct);
        backToStart();
    }

    /**
     * Any animation list that isn't exactly two ids falls back to the default in/out pair.
     * Example: a call with no ids gets an empty varargs array (length 0), so the defaults are
     * used.
     */
    @Override
    public Fragment replace(Class cls, String tag, Bundle bundle, @AnimRes int... animIds) {
        int[] resIds = animIds;
        if (animIds == null || animIds.length != 2) {
            resIds = new int[]{R.anim.fragment_in, R.anim.fragment_out};
        }
        return super.replace(cls, tag, bundle, resIds);
    }

    protected void pay(MOrder order, PayResultCallback callback, int typePay) {
        // The progress bar is hidden before PaymentManager takes over. The payment result arrives
        // only through the callback.
        hideProgressBar();
        PaymentManager.pay(getActivity(), typePay, order, callback);
    }

    protected void toastPaySuccess() {
        MessageUtil.showToast(R.string.echo_pay_success, 2);
    }

    protected void toastPayFail() {
        MessageUtil.showToast(R.string.echo_pay_failed, 1);
    }

    protected String getFamousUserId() {
        return getLimitAmountDataAdapter().getFamousUserId();
    }

    protected String getSoundId() {
        return getLimitAmountDataAdapter().getSoundId();
    }

    public LiveApi getApiEchoLive() {
        if (mApiEchoLive == null) {
            // The API is built with this fragment's Volley tag, so its requests share that tag.
            mApiEchoLive = new LiveApi(mVolleyTag);
        }
        return mApiEchoLive;
    }

    // 创建实体物品的订单
    public void createEntityShowOrder() {

        // Goods, chosen property, selected address and count all come from the shared adapter. The
        // property and address are dereferenced directly, so they must already be chosen.
        LiveShopDataAdapter mLiveShopDataAdapter = getLiveShopDataAdapter();

        // The fixed order and goods type codes, active user state and music-gift scene are sent
        // as-is. The live id and goods id go in both parameter objects.
        LiveApi.OrderParams orderParams = new LiveApi.OrderParams();
        orderParams.orderType = 4;
        final MGoodsInfo goodsInfo = mLiveShopDataAdapter.getGoodsInfo();
        orderParams.goodsId = goodsInfo.getId();
        orderParams.goodsType = 9;
        orderParams.liveId = mLiveShopDataAdapter.getLiveId();
        orderParams.userState = UserState.active.code;
        orderParams.scene = ListScene.musicGift.code;

        LiveApi.DeliveryInfo deliveryInfo = new LiveApi.DeliveryInfo();
        deliveryInfo.liveId = mLiveShopDataAdapter.getLiveId();
        deliveryInfo.actorUserId = mLiveShopDataAdapter.getActorUserId();
        deliveryInfo.goodsId = goodsInfo.getId();
        deliveryInfo.propertyId = mLiveShopDataAdapter.getChooseProperty().getId();
        MAddressInfo addressInfo = mLiveShopDataAdapter.getSelectAddress();
        deliveryInfo.consignee = addressInfo.getConsignee();
        deliveryInfo.phone = addressInfo.getPhone();
        deliveryInfo.address = addressInfo.getAddress();
        deliveryInfo.count = mLiveShopDataAdapter.getGoodsCount();

        // The response is cast to RespOrder. onOrderSuccess is reachable only through
        // deliverResponse.
        getApiEchoLive().createEntityShowOrder(new ResponseListener() {
            @Override
            public void deliverResponse(BaseResponse response) {
                onOrderSuccess((RespOrder) response);
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                hideProgressBar();
                // 金币不足时打开充值弹窗
                if (error != null && VolleyErrors.baseError(error) != null && VolleyErrors.baseError(error).getCode() == 20711) {
                    int buyNum = getLiveShopDataAdapter().getGoodsCount();
                    // The charge amount is unit price times the current count. Example: 30 coins ×
                    // 3 items asks the dialog for 90 coins.
                    int goodsCoins = goodsInfo.getCoins() * buyNum;
                    ChargeCoinsDialog.open(getFragmentManager(), "", goodsCoins);
                } else {
                    toastPayFail();
                }
            }

            // 下单成功
            public void onOrderSuccess(final RespOrder response) {
                hideProgressBar();

                // 刷新用户信息
                AccountManager.refreshUser();
                // replace is called with no animation ids, so the override above supplies the
                // default pair. No bundle is passed.
                replace(EchoLiveShopPaySuccessFragment.class, TAG_PAY_SUCCESS, null);
            }
        }, orderParams, deliveryInfo);
    }

    // 创建直播间物品的订单
    public void createLiveShowOrder() {

        LiveShopDataAdapter mLiveShopDataAdapter = getLiveShopDataAdapter();

        // Entity gifts need delivery info, so they take the entity-order call. All other goods use
        // the goods-order call.
        if (mLiveShopDataAdapter.isEntityGift()) {
            createEntityShowOrder();
        } else {
            createLiveShowOrder2();
        }
    }

    public void createLiveShowOrder2() {

        // The bar is shown here, and each callback branch hides it again.
        addProgressBar();

        LiveShopDataAdapter mLiveShopDataAdapter = getLiveShopDataAdapter();
        final EchoTvLivingModel tvLivingModel = mLiveShopDataAdapter.getCurrentLiveChannel();
        // With no current live channel, the id falls back to "" rather than failing, and that
        // value is also passed to the charge dialog.
        final String liveId = tvLivingModel == null ? "" : tvLivingModel.getId();
        final MGoodsInfo goodsInfo = mLiveShopDataAdapter.getGoodsInfo();
        MProperty property = mLiveShopDataAdapter.getChooseProperty();
        final MAddressInfo addressInfo = mLiveShopDataAdapter.getSelectAddress();

        MActor actor = getActor();
        String userId = "";
        // An actor's user id is sent only when an actor exists and the all-actors option is off.
        // Otherwise userId stays blank.
        if (actor != null && !mLiveShopDataAdapter.isAllActorSelected(getActivity())) {
            userId = actor.getUser_id();
        }
        getApiEchoLive().createGoodsOrder(new ResponseListener() {
            @Override
            public void deliverResponse(BaseResponse response) {
                // The response is cast to RespGoodsOrder before the success path runs.
                onGoodsOrderSuccess((RespGoodsOrder) response);
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                hideProgressBar();
                // 金币不足时打开充值弹窗
                if (error != null && VolleyErrors.baseError(error) != null && VolleyErrors.baseError(error).getCode() == 20711) {
                    int buyNum = getLiveShopDataAdapter().getGoodsCount();
                    // Same charge calculation as the entity path: unit coins × count. Here the
                    // current live id is also passed to the dialog.
                    int goodsCoins = goodsInfo.getCoins() * buyNum;
                    ChargeCoinsDialog.open(getFragmentManager(), liveId, goodsCoins);
                } else {
                    toastPayFail();
                }
            }

            // 下单成功
            public void onGoodsOrderSuccess(final RespGoodsOrder order) {
                hideProgressBar();
                AccountManager.refreshUser();
                replace(EchoLiveShopPaySuccessFragment.class, TAG_PAY_SUCCESS, null);

            }
        }, liveId, userId, goodsInfo.getId(), property.getId(), addressInfo, getLiveShopDataAdapter().getGoodsCount());
    }

    /**
     * The currency symbols are fixed literals and don't depend on any state.
     */
    public static String getRMBUnit() {
        return "¥";
    }

    public static String getDollarUnit() {
        return "$";
    }
}
