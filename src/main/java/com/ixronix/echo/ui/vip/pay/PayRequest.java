/*
 * Collects what a payment screen needs: the product to pay for, optional extra data of type T,
 * event tags, ids of the sound and user involved, order-source settings, and two separate lists of
 * payment methods, one for paying for the product and one for buying coins. Each list keeps its
 * own current selection. Callers build the request through chained setters, then call show,
 * showInActivity or showInFragment to pass it to the payment UI.
 */
package com.ixronix.echo.ui.vip.pay;

import android.content.Intent;

import com.ixronix.android.data.model.Model;
import com.ixronix.android.utils.q;
import com.ixronix.echo.data.api2.y;
import com.ixronix.echo.data.model2.monetary.CoinProduct;
import com.ixronix.echo.data.model2.vip.MEchoProduct;
import com.garvobex.utils.BaseModel;

import java.util.ArrayList;
import java.util.Collection;

public class PayRequest<T extends BaseModel> extends Model{

    public static final String KEY_PAY_REQUEST  = "key_pay_request";
    private static final long serialVersionUID = 872766418953470155L;
    /**
     * 类型
     */
    private ArrayList<PayStyle> mPayStyleList;

    /**
     * Methods offered when buying coins, kept apart from mPayStyleList so choosing in one list
     * never changes the other.
     */
    private ArrayList<PayStyle> mBuyCoinsPayStyleList;

    /**
     * 当前选中的支付方式。
     */
    private PayStyle mCurrentPayStyle;
    private PayStyle mCurrentBuyCoinsPayStyle;

    private String             mEvent ;
    private String             mEventId ;
    /**
     * Order-source values start as y.b_2.normal and y.a_2.active and keep those values unless the
     * setters below are called.
     */
    private y.b_2  mCreateOrderSrc = y.b_2.normal;
    private y.a_2 mCreateOrderFrom = y.a_2.active;
    private String mSoundId;//购买的声音id
    private String mFamousUserId;//被充值的声优的用户id
    private T               mData;
    private CoinProduct mCoinProduct;

    public CoinProduct getCoinProduct() {
        return mCoinProduct;
    }

    public void setCoinProduct(CoinProduct coinProduct) {
        mCoinProduct = coinProduct;
    }

    // 待支付的产品。
    MEchoProduct mProduct;

    /**
     * Starts with an empty product list and a coin list of WeChat then Alipay, with WeChat
     * selected, so getCurrentBuyCoinsPayStyle is non-null from the start.
     */
    public PayRequest() {
        mPayStyleList = new ArrayList<>();
        mBuyCoinsPayStyleList = new ArrayList<>();
        mBuyCoinsPayStyleList.add(new PayStyle(PayStyle.PAY_BY_WECHAT));
        mBuyCoinsPayStyleList.add(new PayStyle(PayStyle.PAY_BY_ALIPAY));
        setCurrentBuyCoinsPayStyle(mBuyCoinsPayStyleList.get(0));
    }

    public String getSoundId() {
        return mSoundId;
    }

    public PayRequest<T> setSoundId(String soundId) {
        mSoundId = soundId;
        return this;
    }

    public String getEvent() {
        return mEvent;
    }

    public void setEvent(String event) {
        mEvent = event;
    }

    public String getEventId() {
        return mEventId;
    }

    public void setEventId(String eventId) {
        mEventId = eventId;
    }

    /**
     * Needs setProduct first, with a product whose param is non-null; otherwise this and the other
     * product getters throw NullPointerException.
     */
    public int getProductType() {
        return mProduct.getParam().getType();
    }

    /**
     * position must lie in 0 to getPayStyleCount() - 1, or ArrayList throws
     * IndexOutOfBoundsException.
     */
    public PayStyle getPayArray(int position) {
        return mPayStyleList.get(position);
    }

    /**
     * The first style added becomes the current one; later additions leave the selection alone, so
     * the preferred default goes in first. Duplicates are kept.
     */
    public PayRequest<T> addPayStyle(PayStyle style) {
        mPayStyleList.add(style);
        if (mCurrentPayStyle == null) {
            setCurrentPayStyle(style);
        }
        return this;
    }

    /**
     * If q.a(payArrayList) returns true the call changes nothing; otherwise the given list itself
     * replaces the current one, uncopied, and its first entry becomes the selected coin method.
     */
    public void setBuyCoinsPayStyle(ArrayList<PayStyle> payArrayList) {
        if (!q.a((Collection) payArrayList)) {
            mBuyCoinsPayStyleList = payArrayList;
            setCurrentBuyCoinsPayStyle(mBuyCoinsPayStyleList.get(0));
        }
    }

    /**
     * Appends without touching the selected coin method.
     */
    public void addBuyCoinsPayStyle(PayStyle style) {
        mBuyCoinsPayStyleList.add(style);
    }

    public String getProductName() {
        return mProduct.getParam().getTitle();
    }

    public PayStyle getCurrentPayStyle() {
        return mCurrentPayStyle;
    }

    public void setCurrentBuyCoinsPayStyle(PayStyle currentBuyCoinsPayStyle) {
        mCurrentBuyCoinsPayStyle = currentBuyCoinsPayStyle;
    }

    public PayStyle getCurrentBuyCoinsPayStyle() {
        return mCurrentBuyCoinsPayStyle;
    }

    /**
     * No check that style is one of mPayStyleList.
     */
    public void setCurrentPayStyle(PayStyle style) {
        mCurrentPayStyle = style;
    }

    public String getPrice() {
        return mProduct.getParam().getPrice();
    }

    public int getProductId() {
        return mProduct.getParam().getPid();
    }

    public T getData() {
        return mData;
    }

    public PayRequest<T> setData(T data) {
        mData = data;
        return this;
    }

    public PayRequest<T> setProduct(MEchoProduct product) {
        mProduct = product;
        return this;
    }

    public MEchoProduct getProduct() {
        return mProduct;
    }

    /**
     * Scans only mPayStyleList by type code; the coin-purchase list is never consulted.
     */
    public boolean supportPay(int type) {
        for (PayStyle payStyle : mPayStyleList) {
            if (payStyle.getType() == type) {
                return true;
            }
        }
        return false;
    }

    public boolean supportWeChat() {
        return supportPay(PayStyle.PAY_BY_WECHAT);
    }

    public boolean supportAlipay() {
        return supportPay(PayStyle.PAY_BY_ALIPAY);
    }

    public boolean supportCoins() {
        return supportPay(PayStyle.PAY_BY_COINS);
    }

    public ArrayList<PayStyle> getBuyCoinsPayStyle() {
        return mBuyCoinsPayStyleList;
    }

    public ArrayList<PayStyle> getPayStyle() {
        return mPayStyleList;
    }

    public int getPayStyleCount() {
        return mPayStyleList.size();
    }

    public int getBuyCountsPayStyleCount() {
        return mBuyCoinsPayStyleList.size();
    }

    public y.b_2 getCreateOrderSrc() {
        return mCreateOrderSrc;
    }

    public PayRequest setCreateOrderSrc(y.b_2 createOrderSrc) {
        mCreateOrderSrc = createOrderSrc;
        return this;
    }

    public y.a_2 getCreateOrderFrom() {
        return mCreateOrderFrom;
    }

    public PayRequest<T> setCreateOrderFrom(y.a_2 createOrderFrom) {
        mCreateOrderFrom = createOrderFrom;
        return this;
    }

    public String getFamousUserId() {
        return mFamousUserId;
    }

    public PayRequest<T> setFamousUserId(String famousUserId) {
        mFamousUserId = famousUserId;
        return this;
    }

    /**
     * Always takes the activity path.
     */
    public void show(final com.ixronix.android.b.c_2 fragment) {
        showInActivity(fragment);
    }

    /**
     * Starts EchoPayActivity from the fragment's activity, attaching this request under the key
     * EXTRA_TYPE rather than KEY_PAY_REQUEST.
     */
    public void showInActivity(final com.ixronix.android.b.c_2 fragment) {
        Intent intent = new Intent(fragment.getActivity(), EchoPayActivity.class);
        intent.putExtra("EXTRA_TYPE", this);
        fragment.getActivity().startActivity(intent);
    }

    /**
     * Passes this request to EchoPayFragment.a and the host activity's support fragment manager to
     * c on its result.
     */
    public void showInFragment(final com.ixronix.android.b.c_2 fragment) {
        EchoPayFragment
                .a(this)
                .c(fragment.getActivity().getSupportFragmentManager());
    }

}
