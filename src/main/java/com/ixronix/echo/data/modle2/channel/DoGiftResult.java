/*
 * Holds a gift result: a free count, an MGift and a toast title, each read and written through
 * plain accessors with no checks.
 */
package com.ixronix.echo.data.modle2.channel;

import com.ixronix.echo.data.modle2.live.MGift;
import com.garvobex.utils.BaseModel;

public class DoGiftResult extends BaseModel {
    private int freeNum;
    private MGift gift;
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
     * Returns the toastTitle field. This accessor pair is the only way to read or write that
     * field.
     */
    public String getFreeNumLimit() {
        return toastTitle;
    }

    public void setFreeNumLimit(String toastTitle) {
        this.toastTitle = toastTitle;
    }
}
