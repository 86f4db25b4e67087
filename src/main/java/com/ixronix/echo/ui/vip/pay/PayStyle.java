/*
 * Describes one payment method by its channel code, with the amount to pay and a hint kept as
 * strings and a selection flag for the UI. Static helpers convert between codes and labels from
 * the app's string resources, and build the coin-purchase method list from a CoinProduct's allowed
 * channels.
 */
package com.ixronix.echo.ui.vip.pay;

import android.content.Context;

import com.ixronix.android.data.model.Model;
import com.ixronix.echo.R;
import com.ixronix.android.app.AppConfig;
import com.ixronix.echo.data.model2.monetary.CoinProduct;

import java.util.ArrayList;

public class PayStyle extends Model {

    /**
     * Same numeric codes as the string channel ids in MEchoProduct.ParamBean.allow_channels_id.
     */
    public static final int     PAY_BY_COINS  = 4;
    public static final int     PAY_BY_WECHAT = 2;
    public static final int     PAY_BY_ALIPAY = 1;
    public static final int     PAY_BY_PAY_PAL = 5;
    int     type;
    String  mNeedPay;
    String  mNeedPayTips;
    boolean isSelect;

    public boolean isPayByCoins() {
        return type == PAY_BY_COINS;
    }

    public PayStyle(int type) {
        this.type = type;
    }

    public PayStyle(int type, String needPay, String needPayTips) {
        this.type = type;
        mNeedPay = needPay;
        mNeedPayTips = needPayTips;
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
     * Parses mNeedPay as a decimal int; null, empty, non-numeric or out-of-range text is logged
     * and gives 0, so "60" yields 60 but "9.9" yields 0.
     */
    public int getNeedPayInt() {
        Integer value = 0;
        try {
            value = Integer.valueOf(mNeedPay);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return  value;
    }
    public String getNeedPay() {
        return mNeedPay;
    }

    public PayStyle setNeedPay(String needPay) {
        mNeedPay = needPay;
        return this;
    }

    public String getNeedPayTips() {
        return mNeedPayTips;
    }

    public PayStyle setNeedPayTips(String needPayTips) {
        mNeedPayTips = needPayTips;
        return this;
    }

    public String getPayTitle() {
        return toPayStyleString(type);
    }


    /**
     * Only coins, WeChat and Alipay have labels; any other code, PAY_BY_PAY_PAL included, gives an
     * empty string.
     */
    public static String toPayStyleString(int style) {
        Context context = AppConfig.getApplication();
        if (style == PayStyle.PAY_BY_COINS) {
            return context.getString(
                R.string.pay_by_coins);
        } else if (style == PayStyle.PAY_BY_WECHAT) {
            return context.getString(R.string.pay_by_we_chat);
        } else if (style == PayStyle.PAY_BY_ALIPAY) {
            return context.getString(R.string.pay_by_ali_pay);
        }
        return "";
    }

    /**
     * Inverse of toPayStyleString by exact label match; style must be non-null since equals is
     * called on it, and an unknown label returns -1.
     */
    public static int toPayStyleInt(String style){
        Context context = AppConfig.getApplication();
        if (style.equals(context.getString(R.string.pay_by_coins))) {
            return PayStyle.PAY_BY_COINS;
        } else if (style.equals(context.getString(R.string.pay_by_we_chat))) {
            return PayStyle.PAY_BY_WECHAT;
        } else if (style.equals(context.getString(R.string.pay_by_ali_pay))) {
            return PayStyle.PAY_BY_ALIPAY;
        }
        return -1;
    }
    /**
     * One PayStyle per allowed channel, in array order, each carrying the product's coin count as
     * its amount: channels {2, 1} with 60 coins give WeChat "60" then Alipay "60".
     */
    public static ArrayList<PayStyle> getCoinsPayStyleList(CoinProduct product) {
        ArrayList<PayStyle> list = new ArrayList<>();
        int[] arr = product.getAllow_channels_id();
        for (int channels_id : arr) {
            PayStyle style = new PayStyle(channels_id);
            style.setNeedPay(product.getCoins() + "");
            list.add(style);
        }
        return list;
    }
}
