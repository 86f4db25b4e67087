/*
 * Typed accessors over the key-value map inherited through getParams(), holding the inputs to a
 * payment. These cover a sound id, a user id, two product objects, a pay-coins flag and two
 * separate pay-style numbers. Each setter puts a value under its own key, and each getter reads it
 * back with a cast and, for most, a default. The product pay style (PAY_STYLE_KEY) defaults to 4,
 * while the coin-buying pay style (PAY_STYLE_KEY_ALT) defaults to 1. Each group of predicates
 * reads only its own key.
 */
package com.ixronix.echo.ui.vip;

import com.ixronix.android.utils.Logs;
import com.ixronix.echo.base.DataHelperProvider;
import com.ixronix.echo.data.model2.vip.MEchoProduct;
import com.ixronix.echo.data.model2.vip.MLimitProduct;
import com.ixronix.echo.ui2.live.mall.DataAdapter;

import java.io.Serializable;

public class PayParams extends DataAdapter {
    private static final String LOG_TAG = "LimitAmountDataAdapter";
    public final static String KEY_SOUND_ID = "key_sound_id";
    public final static String KEY_FAMOUS_USER_ID = "key_famous_user_id";
    /**
     * 支付方式
     */
    public final static String KEY_TYPE_PAY = "key_type_pay";
    public static final String KEY_PRODUCT_ID="key_product_id";

    /**
     * 限时商品
     */
    public static final String KEY_JS_PRODUCT="key_js_product";
    public static final String KEY_OLD_PRODUCT="key_old_product";
    /**
     * Returned by getPayStyle when no product pay style is stored, so isPayStyleFour is true until
     * a style is set.
     */
    private static final int FALLBACK_PAY_STYLE = 4;
    /**
     * The pay style chosen for buying coins (applyPayStyle / getPayStyleDefault), kept apart from
     * PAY_STYLE_KEY so it does not overwrite the product's pay style.
     */
    private static final String PAY_STYLE_KEY_ALT = "key_buy_coins_pay_style";
    /**
     * Returned by getPayStyleDefault when no coin-buying pay style is stored, so isDefaultPayStyle
     * is true until applyPayStyle is called.
     */
    private static final int DEFAULT_PAY_STYLE = 1;
    private static final String PAY_STYLE_KEY = "key_pay_style";

    public static final String KEY_PAY_COINS_AT_SELECT_PAYSTYLE_PAGE = "KEY_PAY_COINS_AT_SELECT_PAYSTYLE_PAGE";
    public PayParams setPayCoinsAtSelectPayStyle(Boolean aBoolean) {
        getParams().put(KEY_PAY_COINS_AT_SELECT_PAYSTYLE_PAGE, aBoolean);
        return this;
    }
    public Boolean getPayCoinsAtSelectPayStyle() {
        // A missing entry reads as false, and the null check keeps the unboxing from failing.
        final Boolean bool = (Boolean) getParams().get(KEY_PAY_COINS_AT_SELECT_PAYSTYLE_PAGE);
        return (bool != null && bool);
    }


    public PayParams(DataHelperProvider p){
        super(p);
    }




    public PayParams setFamousUserId(String famousUserId){
        getParams().put(KEY_FAMOUS_USER_ID,famousUserId);
        return this;
    }

    public String getFamousUserId() {

        Serializable serializable= getParams().get(KEY_FAMOUS_USER_ID);
        // Returns an empty string when nothing is stored; any other value is cast to String.
        return serializable==null?"":(String)serializable;
    }

    public PayParams setSoundId(String soundId){

        getParams().put(KEY_SOUND_ID,soundId);
        return this;
    }

    public String getSoundId() {

        // Same rule as getFamousUserId: an empty string when absent.
        Serializable serializable= getParams().get(KEY_SOUND_ID);
        return serializable==null?"":(String)serializable;
    }
    /**
     * These write the fixed styles 1 and 2 under PAY_STYLE_KEY, which isPayStyleOne and
     * isPayStyleTwo test.
     */
    public void selectPayStyleOne() {
        setPayStyle(1);
    }
    public void selectPayStyleTwo() {
        setPayStyle(2);
    }

    public int getPayStyle() {
        Serializable serializable=getParams().get(PAY_STYLE_KEY);
        // The stored value is an autoboxed Integer from setPayStyle, and the int cast unboxes it.
        return serializable==null?FALLBACK_PAY_STYLE:(int)serializable;
    }

    /**
     * 设置支付方式
     *
     * @param productStyle
     */
    public void setPayStyle(int productStyle) {
        getParams().put(PAY_STYLE_KEY, productStyle);
    }

    public int getPayStyleDefault() {
        Serializable serializable = getParams().get(PAY_STYLE_KEY_ALT);
        return serializable == null ? DEFAULT_PAY_STYLE : (int) serializable;
    }

    public void applyPayStyle(int payStyle) {
        getParams().put(PAY_STYLE_KEY_ALT, payStyle);
    }

    public void setOldProduct(MEchoProduct product) {
        // Logs this object's hashCode, so that set and get log lines can be matched to the same
        // instance.
        Logs.e(LOG_TAG, "setOldProduct=" + hashCode());
        getParams().put(KEY_OLD_PRODUCT, product);
    }

    public void setJsProduct(MLimitProduct product){
        getParams().put(KEY_JS_PRODUCT,product);
    }
    public MLimitProduct getJsProduct(){
        // Returns null when no limited product has been stored.
        return (MLimitProduct) getParams().get(KEY_JS_PRODUCT);
    }

    public MEchoProduct getOldProduct() {
        Logs.e(LOG_TAG, "getOldProduct=" + hashCode());
        // Returns null when no product has been stored; logs the same hashCode as setOldProduct.
        return (MEchoProduct) getParams().get(KEY_OLD_PRODUCT);
    }

    /**
     * Reads the coin-buying style from applyPayStyle, not the product style from setPayStyle.
     */
    public boolean isDefaultPayStyle() {
        final int defaultPayStyle = getPayStyleDefault();
        return defaultPayStyle==1;
    }

    public boolean isSecondDefaultPayStyle() {
        final int defaultPayStyle = getPayStyleDefault();
        return defaultPayStyle==2;
    }

    /**
     * True only when the product pay style stored under PAY_STYLE_KEY is 5.
     */
    public boolean isFifthPayStyle() {
        return getPayStyle() ==5;
    }

    public boolean isPayStyleOne() {
        return getPayStyle()==1;
    }
    public boolean isPayStyleTwo() {
        return getPayStyle()==2;
    }

    public boolean isPayStyleFour(){
        return getPayStyle() == FALLBACK_PAY_STYLE;
    }


}
