/*
 * Describes one payment method by an integer type code, with the amount to pay as text, a tip, an
 * MTC value, an original price and a selected flag. Static helpers turn a type code into a
 * localized title through the application context, and build the coin-purchase method list from a
 * CoinProduct's allowed channels. Most setters return this, so a style can be built in one chained
 * expression.
 */
package com.ixronix.echo.data.model2.vip.pay;

import android.content.Context;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.ixronix.android.data.model.Model;
import com.ixronix.android.utils.AppProxy;
import com.ixronix.common.resource.R;
import com.ixronix.echo.data.model2.monetary.CoinProduct;

import java.util.ArrayList;

public class PayStyle extends Model {
    /**
     * Type codes stored in type. No constant here uses 3, and toPayStyleString returns an empty
     * string for any code not listed.
     */
    public static final int PAY_BY_ALIPAY = 1;
    public static final int PAY_BY_WECHAT = 2;
    public static final int PAY_BY_COINS = 4;
    public static final int PAY_BY_PAY_PAL = 5;
    public static final int PAY_BY_MTC = 6;
    public static final int PAY_BY_ETH = 7;

    boolean isSelect;
    int type;
    String mNeedPay;
    String mNeedPayTips;
    float mMtc;
    float originPrice;

    public float getOriginPrice() {
        return originPrice;
    }

    public PayStyle setOriginPrice(final float originPrice) {
        this.originPrice = originPrice;
        return this;
    }

    public boolean isPayByCoins() {
        return PAY_BY_COINS == type;
    }


    public PayStyle(int type) {
        this.type = type;
    }

    public PayStyle(int type, String amount, String tips) {
        this.type = type;
        this.mNeedPay = amount;
        this.mNeedPayTips = tips;
    }

    public PayStyle setMtc(float mtc) {
        this.mMtc = mtc;
        return this;
    }

    public float getMtc() {
        return mMtc;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Parses mNeedPay as a whole number. Null, blank or decimal text, or text out of int range,
     * raises NumberFormatException, which is printed and yields 0. For example, "120" gives 120
     * while "12.5" gives 0.
     */
    public int getNeedPayInt() {
        Integer integer = 0;
        try {
            integer = Integer.valueOf(mNeedPay);
        } catch (NumberFormatException e) {
            ThrowableExtension.printStackTrace(e);
        }
        return integer;
    }

    public String getNeedPay() {
        return mNeedPay;
    }

    public PayStyle setNeedPay(String price) {
        mNeedPay = price;
        return this;
    }

    public String getNeedPayTips() {
        return mNeedPayTips;
    }

    public PayStyle setNeedPayTips(String tips) {
        mNeedPayTips = tips;
        return this;
    }

    public String getPayTitle() {
        return toPayStyleString(type);
    }

    /**
     * Looks the title up in string resources through the context from AppProxy.getApp(), so that
     * context must be available when this is called. Any unlisted code returns "".
     */
    public static String toPayStyleString(int type) {
        Context context = AppProxy.getApp();
        if (type == PAY_BY_COINS) {
            return context.getString(R.string.pay_by_coins);
        } else if (type == PAY_BY_WECHAT) {
            return context.getString(R.string.pay_by_we_chat);
        } else if (type == PAY_BY_ALIPAY) {
            return context.getString(R.string.pay_by_ali_pay);
        } else if (type == PAY_BY_PAY_PAL) {
            return context.getString(R.string.payment_by_pay_pal);
        } else if (type == PAY_BY_MTC) {
            return context.getString(R.string.payment_by_mitc);
        } else if (type == PAY_BY_ETH) {
            return context.getString(R.string.payment_by_eth);
        }
        return "";
    }

    /**
     * Builds one style per allowed channel id, skipping WeChat, each with the string form of
     * getCoins() as its amount. For example, channels [1, 2, 5] give two styles, Alipay then
     * PayPal, with the same amount text. Order follows the channel list and duplicates are kept.
     * coinProduct and its channel list are dereferenced without checks.
     */
    public static ArrayList<PayStyle> getCoinsPayStyleList(CoinProduct coinProduct) {
        ArrayList<PayStyle> payStyles = new ArrayList<>();
        for (int other : coinProduct.getAllow_channels_id()) {
            if (other != PAY_BY_WECHAT) {
                payStyles.add(new PayStyle(other).setNeedPay(coinProduct.getCoins() + ""));
            }
        }
        return payStyles;
    }
}
