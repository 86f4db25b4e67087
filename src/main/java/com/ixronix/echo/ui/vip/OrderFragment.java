/*
 * Runs the checkout for a VIP product bought with coins. initView requests a coin order for the
 * product given in the arguments. The reply fills the name, price and balance views and picks the
 * first coin pack whose coins exceed getStillNeedGold; when one is found, needPayMoney is set and
 * the top-up row is shown. Tapping pay either buys directly through createOrderByCoins, or opens a
 * payment type dialog, creates a coin-pack order and hands it to PaymentManager, whose success
 * callback then makes the coin purchase. Outcomes open the success, result or fail activities.
 */
package com.ixronix.echo.ui.vip;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.StringRes;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.ixronix.android.data.model.BaseResponse;
import com.ixronix.echo.R;
import com.ixronix.echo.data.api2.ListScene;
import com.ixronix.echo.data.api2.PayApi;
import com.ixronix.echo.data.api2.UserState;
import com.ixronix.echo.data.model2.BaseRequest;
import com.ixronix.echo.data.model2.ResponseListener;
import com.ixronix.echo.data.model2.vip.MGoldOrder;
import com.ixronix.echo.data.model2.vip.MGoldStillNeedGoldList;
import com.ixronix.echo.data.model2.vip.MVipProduct;
import com.ixronix.echo.data.model2.vip.RespGoldOrder;
import com.ixronix.echo.data.model2.vip.RespOrder;
import com.ixronix.echo.data.model2.vip.pay.PayRequest;
import com.ixronix.echo.data.model2.vip.pay.PayResultCallback;
import com.ixronix.echo.pay.PaymentManager;
import com.ixronix.echo.ui.index.PayDialogFragment;
import com.ixronix.echo.ui2.famous.EchoBaseMyGoldFragment;
import com.ixronix.echo.ui2.famous.PaymentTypeDialog;
import com.ixronix.echo.utils.AccountManager;
import com.ixronix.echo.utils.SelectDialog;

import java.util.ArrayList;
import java.util.List;

public class OrderFragment  extends EchoBaseMyGoldFragment implements AdapterView.OnItemClickListener {

    private static final String TAG = "OrderFragment";
    private TextView mGoodsName;
    /**
     * The coin pack to top up with. setOrderInfo sets it to the first qualifying pack and a pick
     * in the select dialog replaces it; createOrder reads its product id.
     */
    private MGoldStillNeedGoldList mChooseGoldOrder;

    private MVipProduct mVipProduct;
    private PayApi mApiVip;

    private TextView mGoodsPrice;
    private TextView mAccountBalance;
    private BaseRequest<RespGoldOrder> mOrderRequest;
    private TextView mStillNeedGold;
    private TextView mStillNeedMoney;
    private String mPayPrice;
    private View mStillNeedDivider;
    private TextView mStillNeedTips;
    private View mStillNeed;
    private Toast mToast;
    private SelectDialog mSelectDialog;
    /**
     * True only while the top-up row is shown; it decides whether the pay button goes through
     * payment or buys with coins directly.
     */
    private boolean needPayMoney;
    private MGoldOrder mGoldOrderResult;
    /**
     * Holds the list used to build the dialog, so a dialog position indexes the same list the
     * dialog shows.
     */
    private ArrayList<MGoldStillNeedGoldList> mCoinsList;
    /**
     * The last dialog position chosen, highlighted again when the dialog reopens; it starts at 0.
     */
    private int                               mChoosePosition = 0;

    private String mFamousId;
    private String mSoundId;
    private UserState mFrom;
    private ListScene mSrc;

    @Override
    protected void createView(LayoutInflater inflater) {
        super.createView(inflater);
        mContentView = (ViewGroup) inflate(R.layout.activity_order, null);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // mVipProduct must be set here before initView requests the order with its product id.
        initStatisticsData(getArguments());
    }

    private void initStatisticsData(Bundle arguments) {
        // PRODUCT_INFO is required, because initView and both buy paths dereference mVipProduct.
        mVipProduct = (MVipProduct) arguments.getSerializable(OrderActivity.PRODUCT_INFO);
        mFamousId = getStatisticsFamousUserId();
        mSoundId = getStatisticsSoundId();
        mFrom = (UserState) arguments.getSerializable(OrderActivity.STATISTICS_FROM);
        mSrc = (ListScene) arguments.getSerializable(OrderActivity.STATISTICS_SRC);
    }

    @Override
    public void initListener() {
        super.initListener();
        findViewById(R.id.bt_pay).setOnClickListener(this);
        findViewById(R.id.ll_still_need).setOnClickListener(this);
    }


    @Override
    public void initView() {
        super.initView();
        mGoodsName = (TextView) findViewById(R.id.tv_goods_name);//商品名称
        mGoodsPrice = (TextView) findViewById(R.id.tv_goods_price);//商品价格
        mAccountBalance = (TextView) findViewById(R.id.tv_account_balance);//账户余额
        mStillNeedGold = (TextView) findViewById(R.id.tv_still_need_gold);//还需多少金币
        mStillNeedMoney = (TextView) findViewById(R.id.tv_still_need_money);//还需要的人民币
        mStillNeedTips = (TextView) findViewById(R.id.tv_still_need_tips);//还需多少金币

        mStillNeed = findViewById(R.id.ll_still_need);
        mStillNeedDivider = findViewById(R.id.v_still_need_divider);
        mApiVip = new PayApi(mVolleyTag);
        mAccount = AccountManager.getCurrentAccount();
        requestOrder(mVipProduct.product_id);
    }

    private void requestOrder(int id) {
        // A request still in flight is cancelled, so only the latest reply updates the screen.
        if (mOrderRequest != null) {
            mOrderRequest.cancel();
        }
        // Both the success and error paths of the listener below hide the progress bar again.
        addProgressBar();
        mOrderRequest = mApiVip.buyMembershipWithCoins(new ResponseListener() {
            @Override
            public void deliverResponse(BaseResponse responses) {
                handleGoldOrder((RespGoldOrder) responses);
            }

            public void handleGoldOrder(RespGoldOrder order) {
                hideProgressBar();
                setOrderInfo(order);
                // Stored after the views are filled; the still-need row's click handler reads it
                // to build the pack list.
                mGoldOrderResult = order.getResult();
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                hideProgressBar();
            }
        }, id);
    }

    private void setOrderInfo(RespGoldOrder order) {
        MGoldOrder goldOrder = order.getResult();

        setHeadCurrentBalance(goldOrder.getUser().getCoins());
        mGoodsName.setText(goldOrder.getProduct().getTitle() + "");
        int stillNeedGold = goldOrder.getUser().getStillNeedGold();
        setAccountBalance(stillNeedGold);//账户余额
        mGoodsPrice.setText(goldOrder.getProduct().getPrice() + "");//设置价格
        // The row is hidden first so it shows only when the loop finds a pack. With an empty list,
        // or only packs that are too small, needPayMoney stays false and pay buys with coins.
        hideStillNeedView();
        //找到第一个比用户金币高的套餐
        List<MGoldStillNeedGoldList> coinsList = goldOrder.getCoinsList();
        for (MGoldStillNeedGoldList item : coinsList) {
            int coins = item.getCoins();
            // Packs whose coins are not above the still-needed amount are skipped. With 120 still
            // needed, packs of 60 and 120 are skipped and a pack of 300 is taken.
            if (coins <= goldOrder.getUser().getStillNeedGold()) {
                continue;
            }
            // The money view gets the currency sign joined to the pack's price string, so ¥ and 30
            // give ¥30.
            setStillNeedGold(getPriceType() + item.getPrice(), coins + "");//设置金币
            mPayPrice = item.getPrice();
            mChooseGoldOrder = item;
            showStillNeedView();
            break;//只取第一个
        }
    }

    /**
     * Positive values use the my_gold_balance_gou color; zero and negative values use
     * my_gold_balance_no_gou.
     */
    private void setAccountBalance(int stillNeedGold) {
        mAccountBalance.setText(stillNeedGold + "");//账户余额
        mAccountBalance.setTextColor(
                stillNeedGold > 0 ? getResources().getColor(R.color.my_gold_balance_gou)
                        : getResources().getColor(R.color.my_gold_balance_no_gou));
    }

    private void setStillNeedGold(String money, String coins) {
        mStillNeedMoney.setText(money);
        mStillNeedGold.setText(coins);
    }

    private void hideStillNeedView() {
        needPayMoney = false;
        setStillNeedViewVisibility(View.GONE);
    }

    /**
     * The row, its divider and its tips text always change visibility together.
     */
    private void setStillNeedViewVisibility(int gone) {
        mStillNeed.setVisibility(gone);
        mStillNeedDivider.setVisibility(gone);
        mStillNeedTips.setVisibility(gone);
    }

    private void showStillNeedView() {
        needPayMoney = true;
        setStillNeedViewVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.bt_pay) {
            // needPayMoney is set only by setOrderInfo, so before an order reply arrives it is
            // false and the button buys directly.
            if (needPayMoney) {//需要支付
                pay();
            } else {
                // This is the same call that the no-argument buyVip makes after a successful
                // payment.
                buyVip(4, mVipProduct.getProduct_id(), 0, mFamousId, mSoundId, mFrom,
                        mSrc);
            }
        } else if (id == R.id.ll_still_need) {
            // The pack list is rebuilt from the last order reply on every tap.
            setSelectBuyGold(mGoldOrderResult);
            showSelectBuyGoldDialog();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    private void showSelectBuyGoldDialog() {
        // If building the dialog threw, mSelectDialog keeps its earlier value, and nothing is
        // shown while it is null.
        if (mSelectDialog != null) {
            mSelectDialog.setHighlightPosition(mChoosePosition);
            mSelectDialog.show(getFragmentManager(), "SelectBuyGold");
        }
    }

    private void setSelectBuyGold(MGoldOrder goldOrder) {

        // Menu items are added in the same order as mCoinsList, so a dialog position maps straight
        // to a pack.
        mCoinsList = goldOrder.getCoinsList();
        ArrayList<SelectDialog.MItemMenu> mMyGold = new ArrayList<SelectDialog.MItemMenu>();

        for (MGoldStillNeedGoldList bean : mCoinsList) {
            SelectDialog.MItemMenu item = new SelectDialog.MItemMenu();
            item.rightDrawable = R.drawable.ic_coin_small;
            item.title = bean.getDisplayTitle();
            mMyGold.add(item);
        }

        try {
            // Picking a pack updates the chosen pack, its position, the coins and money views, and
            // mPayPrice, which pay later uses as the dialog price.
            mSelectDialog = SelectDialog.createWithType(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    //记录选择购买的描述信息
                    mChooseGoldOrder = mCoinsList.get(position);

                    mChoosePosition = position;


                    int productId = mChooseGoldOrder.getProductId();
                    mStillNeedGold.setText(mChooseGoldOrder.getCoins() + "");
                    String price = mChooseGoldOrder.getPrice();
                    mStillNeedMoney.setText(getPriceType() + price);
                    mPayPrice = price;
                }
            }, mMyGold, 3);

            mSelectDialog.setHighlightColor(getResources().getColor(R.color.green));
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }

    }

    /**
     * The type text is the product's day count joined to R.string.day, so 30 days gives 30
     * followed by that string.
     */
    private void startPayResultActivity(boolean success) {
        startPayResultActivity(success, mVipProduct.getDays() + getString(R.string.day));
    }

    private void startPayResultActivity(boolean success, String vipType) {
        Intent intent = new Intent();
        intent.putExtra("buy_vip_type", vipType);
        if (success) {
            // On success the user goes to the result screen if the account's birthday or phone is
            // empty, and to the success screen only when both are set.
            if (TextUtils.isEmpty(mAccount.getBirthday()) || TextUtils.isEmpty(
                    mAccount.getPhone())) {
                intent.setClass(getActivity(), EchoMyGoldBuyResultActivity.class);
            } else {
                intent.setClass(getActivity(), EchoMyGoldBuySuccessActivity.class);
            }
        } else {
            intent.setClass(getActivity(), EchoMyGoldBuyFailActivity.class);
        }
        startActivity(intent);
    }

    private void orderPay(int type, RespOrder order) {
        // The payment type from the dialog (1 or 2) and the created order's result go to
        // PaymentManager; only a reported success leads to the coin purchase.
        PaymentManager.pay(getActivity(), type, order.getResult(), new PayResultCallback() {
            @Override
            public void paySuccess(PayRequest infoResult) {
                // After the coin pack is paid for, the VIP itself is bought with coins using the
                // same arguments as a direct purchase.
                buyVip();
            }

            @Override
            public void payFailed(PayRequest infoResult, String error) {
                startPayResultActivity(false);
            }
        });
    }

    private void buyVip() {
        buyVip(4, mVipProduct.getProduct_id(), 0, mFamousId, mSoundId, mFrom, mSrc);
    }

    /**
     * from and src must be non-null, because their codes are read when the request is built.
     */
    private void buyVip(final int type, int vipType, int couponId, String user_id, String sound_id,
                        UserState from, ListScene src) {
        addProgressBar();
        // On success the account is reloaded before the result screen opens, so its birthday and
        // phone check reads the re-fetched account. An error only hides the progress bar.
        mApiVip.createOrderByCoins(new ResponseListener<BaseResponse>() {

            @Override
            public void deliverResponse(BaseResponse responses) {
                hideProgressBar();
                reloadUserInfo();
                startPayResultActivity(true);
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                hideProgressBar();
            }
        }, type, vipType + "", couponId, user_id, sound_id, from.code, src.code);
    }

    private void reloadUserInfo() {
        // mAccount is read again after refreshUser so later checks use the current account object.
        AccountManager.refreshUser();
        mAccount = AccountManager.getCurrentAccount();
    }

    private void showToast(@StringRes int id) {
        showToast(getString(id));
    }

    private void showToast(String text) {
        // One Toast is reused: a message that is showing is cancelled and its text replaced, so
        // rapid calls don't queue separate toasts.
        if (mToast == null) {
            mToast = Toast.makeText(getActivity(), text, Toast.LENGTH_SHORT);
        } else {
            mToast.cancel();
            mToast.setText(text);

        }
        mToast.show();
    }

    private void createOrder(int type, int secondType, int goldId) {
        // Converts the int product id into the string form that buyProduct takes.
        createOrder(type, secondType, goldId + "");
    }

    private void createOrder(final int type, int secondType, String goldId) {
        addProgressBar();
        // Requests an order for a coin pack with type as the payment type and the statistics ids
        // sent as strings, always with the normal list scene.
        mApiVip.buyProduct(new ResponseListener() {

            @Override
            public void deliverResponse(BaseResponse responses) {
                handleOrder((RespOrder) responses);
            }

            public void handleOrder(RespOrder response) {

                hideProgressBar();
                orderPay(type, response);
                startPayResultActivity(false);
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                hideProgressBar();
                ThrowableExtension.printStackTrace(error);
                // A failed order request also opens the fail screen.
                startPayResultActivity(false);
            }
        }, type, goldId, secondType, mFamousId + "", mSoundId + "", ListScene.normal.code);
    }


    private void pay() {
        pay(mPayPrice);
    }

    /**
     * Shows a payment type dialog priced with the chosen pack. Each choice shows a tip, then
     * creates an order with payment type 1 or 2 for mChooseGoldOrder's product.
     */
    private void pay(String price) {
        Log.e(TAG, "购买金币");
        PaymentTypeDialog paymentDialog = PaymentTypeDialog.newInstance();
        paymentDialog.setPrice(price);
        paymentDialog.setPayListener(new PaymentTypeDialog.PayListener() {

            @Override
            public void payByAlipay(int price) {
                showToast(R.string.my_gold_create_order_success_alipay_tips);

                // The price passed in by the dialog is not used; the order is built from the
                // chosen pack's product id.
                createOrder(1, 1, mChooseGoldOrder.getProductId());
            }

            @Override
            public void payByWechat(int price) {
                showToast(R.string.my_gold_create_order_success_wechat_tips);

                createOrder(2, 1, mChooseGoldOrder.getProductId());
            }
        });

        // Cancel and dismiss each show their own toast.
        paymentDialog.onCancel(new DialogInterface() {
            @Override
            public void cancel() {
                showToast(R.string.my_gold_pay_calcel);
            }

            @Override
            public void dismiss() {
                showToast(R.string.my_gold_pay_close);
            }
        });
        // Any exception from show is caught and dropped, leaving no dialog and no message.
        try {
            paymentDialog.show(getFragmentManager(), "selectPayKind");
        } catch (Exception e) {
        }
    }

    @Override
    protected void headPay() {
        super.headPay();
        // After the base handling, the header pay action opens the coins dialog with a null second
        // argument.
        PayDialogFragment.showCoinsDialog(getActivity(), null);
    }

    /**
     * Currency sign put before every pack price shown on this screen.
     */
    private String getPriceType() {
        return "¥";
    }
}
