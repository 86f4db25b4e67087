/*
 * Carries the state of one purchase through a pay flow: the product being bought, a payload of
 * type T, an optional coupon, event and sound ids, and two lists of payment methods, one for
 * paying for the product and one for buying coins. Each list has its own current choice. The
 * product list's choice becomes the first style added. The coin list starts with a single Alipay
 * entry that the constructor makes current. The product getters read through mProduct.getParam(),
 * so setProduct must come before them. The order source and origin fall back to defaults when
 * null.
 */
package com.ixronix.echo.data.model2.vip.pay;

import com.ixronix.android.data.model.BaseModel;
import com.ixronix.android.utils.CollectionUtils;
import com.ixronix.echo.data.api2.ListScene;
import com.ixronix.echo.data.api2.UserState;
import com.ixronix.echo.data.model2.monetary.CoinProduct;
import com.ixronix.echo.data.model2.vip.MEchoProduct;

import java.util.ArrayList;

public class PayRequest<T> extends BaseModel {
    public static final String KEY_PAY_REQUEST = "key_pay_request";
    private static final long serialVersionUID = 872766418953470155L;

    private T mData;
    private String mSoundId;
    private MCoupon mCoupon;
    private String mEvent;
    private String mEventId;
    private String mFamousUserId;
    /**
     * Payment methods for the product itself. The list is empty until addPayStyle is called, and
     * supportPay scans only this list.
     */
    private ArrayList<PayStyle> mPayStyleList = new ArrayList<>();
    private ArrayList<PayStyle> mBuyCoinsPayStyleList = new ArrayList<>();

    private CoinProduct mCoinProduct;

    MEchoProduct mProduct;
    private PayStyle mCurrentPayStyle;
    private PayStyle mCurrentBuyCoinsPayStyle;
    private ListScene mCreateOrderSrc = ListScene.normal;
    private UserState mCreateOrderFrom = UserState.active;


    /**
     * Runs after the field initializers, so the coin list here is a fresh list holding just
     * Alipay. Making that entry current means getCurrentBuyCoinsPayStyle is non-null straight
     * after construction.
     */
    public PayRequest() {
        mBuyCoinsPayStyleList = new ArrayList<>();
        mBuyCoinsPayStyleList.add(new PayStyle(PayStyle.PAY_BY_ALIPAY));
        setCurrentBuyCoinsPayStyle(mBuyCoinsPayStyleList.get(0));
    }


    public CoinProduct getCoinProduct() {
        return mCoinProduct;
    }

    public void setCoinProduct(final CoinProduct product) {
        mCoinProduct = product;
    }

    public String getSoundId() {
        return mSoundId;
    }

    public PayRequest<T> setSoundId(String id) {
        mSoundId = id;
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
     * mProduct is dereferenced without a check, so this throws NullPointerException before
     * setProduct; getProductName, getPrice and getProductId behave the same.
     */
    public int getProductType() {
        return mProduct.getParam().getType();
    }

    /**
     * The first style added becomes current; later additions leave the current choice alone unless
     * setCurrentPayStyle is called. Duplicate types are kept, and the method returns this for
     * chaining.
     */
    public PayRequest<T> addPayStyle(PayStyle payStyle) {
        mPayStyleList.add(payStyle);
        if (mCurrentPayStyle == null) {
            setCurrentPayStyle(payStyle);
        }
        return this;
    }

    /**
     * A null or empty list is ignored, keeping the earlier list and choice. Otherwise the given
     * list is stored by reference and its first entry becomes current, replacing any earlier coin
     * selection.
     */
    public void setBuyCoinsPayStyle(ArrayList<PayStyle> list) {
        if (CollectionUtils.isEmpty(list)) {
            return;
        }
        mBuyCoinsPayStyleList = list;
        mCurrentBuyCoinsPayStyle = mBuyCoinsPayStyleList.get(0);
    }

    /**
     * Appends without changing the current coin style, so the constructor's Alipay entry stays
     * selected.
     */
    public void addBuyCoinsPayStyle(PayStyle payStyle) {
        mBuyCoinsPayStyleList.add(payStyle);
    }

    public String getProductName() {
        return mProduct.getParam().getTitle();
    }


    public PayStyle getCurrentPayStyle() {
        return mCurrentPayStyle;
    }

    public void setCurrentBuyCoinsPayStyle(PayStyle payStyle) {
        mCurrentBuyCoinsPayStyle = payStyle;
    }

    public PayStyle getCurrentBuyCoinsPayStyle() {
        return mCurrentBuyCoinsPayStyle;
    }

    public void setCurrentPayStyle(PayStyle payStyle) {
        this.mCurrentPayStyle = payStyle;
    }


    public String getPrice() {
        return mProduct.getParam().getPrice();
    }

    public String getProductId() {
        return mProduct.getParam().getPid();
    }

    public T getData() {
        return mData;
    }

    public PayRequest<T> setData(T mData) {
        this.mData = mData;
        return this;
    }

    public PayRequest<T> setProduct(MEchoProduct mProduct) {
        this.mProduct = mProduct;
        return this;
    }

    public MEchoProduct getProduct() {
        return mProduct;
    }

    /**
     * Linear scan of the product list only; the coin list is never consulted. For example, after
     * addPayStyle(new PayStyle(PAY_BY_COINS)) alone, supportPay(4) is true and supportPay(1) is
     * false, even though Alipay sits in the coin list.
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

    /**
     * Returns the live list, so callers that change it change this request.
     */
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

    /**
     * A null value set through setCreateOrderSrc reads back as ListScene.normal, so callers never
     * see null.
     */
    public ListScene getCreateOrderSrc() {
        return mCreateOrderSrc == null ? ListScene.normal : mCreateOrderSrc;
    }

    public PayRequest setCreateOrderSrc(ListScene mCreateOrderSrc) {
        this.mCreateOrderSrc = mCreateOrderSrc;
        return this;
    }

    /**
     * A null value reads back as UserState.active, matching the field's initial value.
     */
    public UserState getCreateOrderFrom() {
        return mCreateOrderFrom == null ? UserState.active : mCreateOrderFrom;
    }

    public PayRequest<T> setCreateOrderFrom(UserState mCreateOrderFrom) {
        this.mCreateOrderFrom = mCreateOrderFrom;
        return this;
    }

    public String getFamousUserId() {
        return mFamousUserId;
    }

    public PayRequest<T> setFamousUserId(String mFamousUserId) {
        this.mFamousUserId = mFamousUserId;
        return this;
    }


    public MCoupon getCoupon() {
        return mCoupon;
    }

    public PayRequest<T> setCoupon(MCoupon mCoupon) {
        this.mCoupon = mCoupon;
        return this;
    }
}
