/*
 * Models one coin package offered for purchase: its price, title, coin count, bonus coins,
 * currency code and status values, with getters over the stored fields. getCurrencyName turns the
 * numeric currency code into a symbol. getShowTitle builds the coloured title text with
 * StringUtils.getHtmlString and adds bonus text only when coins_gift is nonzero. RespCoinProduct
 * carries a list of these.
 */
package com.ixronix.echo.data.model2.monetary;

import com.ixronix.android.data.model.BaseModel;
import com.ixronix.android.utils.AppProxy;
import com.ixronix.android.utils.StringUtils;

public class CoinProduct extends BaseModel {

    private String price;
    private String title;
    private String product_id;
    private int coins;
    private int coins_gift;
    private int currency;
    private String dispay_title;
    private int flag;
    private int status;
    private String created_at;
    private int consumer_type;
    /**
     * The getter hands back this same array, not a copy, so any change a caller makes to it
     * changes this product.
     */
    private int[] allow_channels_id;
    private String updated_at;

    public int getCoins_gift() {
        return coins_gift;
    }

    public int getCurrency() {
        return currency;
    }

    /**
     * Only code 1 maps to "$". Codes 0 and 2 both map to "￥", and so does any other value, because
     * it skips every case and reaches the final return. For example, currency 5 gives "￥".
     */
    public String getCurrencyName() {
        switch (currency) {
            case 0:
                return "￥";
            case 1:
                return "$";
            case 2:
                return "￥";
        }
        return "￥";
    }

    public String getDispay_title() {
        return dispay_title;
    }

    public void setDispay_title(String dispay_title) {
        this.dispay_title = dispay_title;
    }

    public String getTitle() {
        return title;
    }

    public String getPrice() {
        return price;
    }

    public int getStatus() {
        return status;
    }

    public String getCreated_at() {
        return created_at;
    }

    public int getConsumer_type() {
        return consumer_type;
    }

    public int[] getAllow_channels_id() {
        return allow_channels_id;
    }

    public String getUpdated_at() {
        return updated_at;
    }

    public String getProduct_id() {
        return product_id;
    }

    public int getFlag() {
        return flag;
    }

    public int getCoins() {
        return coins;
    }

    public void setCoins(int coins) {
        this.coins = coins;
    }


    /**
     * msgId must be a string resource whose format takes the bonus count as its argument. With
     * coins_gift 0 the result is only the display title in #666666. With coins_gift 20 the display
     * title stays #666666 and the resource text formatted with 20 is added in #6ED56C.
     */
    public CharSequence getShowTitle(int msgId) {
        int coinsGift = getCoins_gift();
        if (coinsGift == 0) {
            return StringUtils.getHtmlString(getDispay_title(), "#666666");
        } else {
            return StringUtils.getHtmlString(getDispay_title(),
                    coinsGift == 0 ? "" : AppProxy.getApp().getString(msgId, coinsGift), "#666666", "#6ED56C");
        }
    }
}
