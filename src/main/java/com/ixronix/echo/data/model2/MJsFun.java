/*
 * Holds an action name and product fields. isPay, isOpenBanner and isPauseMusic each test fun
 * against one fixed string ("pay", "banner" or "stop"), while productType, productId and price
 * carry purchase details.
 */
package com.ixronix.echo.data.model2;

import com.ixronix.android.data.model.BaseModel;

public class MJsFun extends BaseModel {
    /** 处理充值*/
    private static final String FUN_PAY = "pay";
    /** banner */
    private static final String BANNER = "banner";

    //产品类型
    private int    productType;
    private int    productId;
    private String fun;

    public int type;

    /**
     * Defaults to "0" when no price is set.
     */
    private String price = "0";


    public int getProductType() {
        return productType;
    }

    public int getProductId() {
        return productId;
    }

    public boolean isPay() {
        return FUN_PAY.equals(fun);
    }

    public boolean isOpenBanner() {
        return BANNER.equals(fun);
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getPrice() {
        return price;
    }

    public boolean isPauseMusic() {
        return "stop".equals(fun);
    }
}
