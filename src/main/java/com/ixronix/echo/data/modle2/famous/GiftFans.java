/*
 * Describes one entry in a gift ranking through name, avatar, payment, famous-status and
 * gift-count fields. All of them are Strings with plain get/set pairs and no validation.
 */
package com.ixronix.echo.data.modle2.famous;

import com.garvobex.utils.BaseModel;

public class GiftFans extends BaseModel {
    private String name;
    private String avatar;
    /**
     * The status and class values are kept as text, so any comparison against them must use equals
     * rather than ==.
     */
    private String pay_status;
    private String pay_class;
    private String famous_status;
    private String gift_count;  // 礼物数量

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getPay_status() {
        return pay_status;
    }

    public void setPay_status(String pay_status) {
        this.pay_status = pay_status;
    }

    public String getPay_class() {
        return pay_class;
    }

    public void setPay_class(String pay_class) {
        this.pay_class = pay_class;
    }

    public String getFamous_status() {
        return famous_status;
    }

    public void setFamous_status(String famous_status) {
        this.famous_status = famous_status;
    }

    /**
     * gift_count is a String, so sorting on it directly compares text: "10" sorts before "9"
     * unless the values are parsed to numbers first.
     */
    public String getGift_count() {
        return gift_count;
    }

    public void setGift_count(String gift_count) {
        this.gift_count = gift_count;
    }
}
