/*
 * Result of sending a gift, carrying the gift, a free count and a toast title.
 */
package com.ixronix.echo.data.model2.channel;

import com.ixronix.android.data.model.BaseModel;
import com.ixronix.echo.data.model2.live.MGift;

//送礼物的返回数据
public class DoGiftResult extends BaseModel {
    private MGift gift;
    private int freeNum;
    private String toastTitle;

    public int getFreeNum() {
        return freeNum;
    }

    public void setFreeNum(int freeNum) {
        this.freeNum = freeNum;
    }

    public MGift getGift() {
        return gift;
    }

    public void setGift(MGift gift) {
        this.gift = gift;
    }


    /**
     * The freeNumLimit accessors read and write toastTitle; no field of that name exists.
     */
    public String getFreeNumLimit() {
        return toastTitle;
    }

    public void setFreeNumLimit(String freeNumLimit) {
        this.toastTitle = freeNumLimit;
    }
}
