/*
 * Holds button and product URLs plus a show_button value for an invite, all as private strings.
 * The fdn button, gift card and fdn product URLs have getters only, while button_url and
 * show_button can also be set.
 */
package com.ixronix.echo.data.modle2.invite;

import com.garvobex.utils.BaseModel;

public class InviteProduct extends BaseModel {
    private String button_url;

    public String getFdn_button_url() {
        return fdn_button_url;
    }

    private String fdn_button_url;
    private String gift_card_button_url;
    private String show_button;

    public String getGift_card_button_url() {
        return gift_card_button_url;
    }

    public String getButton_url() {
        return button_url;
    }

    public void setButton_url(String button_url) {
        this.button_url = button_url;
    }

    public String getShow_button() {
        return show_button;
    }

    public void setShow_button(String show_button) {
        this.show_button = show_button;
    }

    private String fdn_product_url;

    public String getFdn_product_url() {
        return fdn_product_url;
    }
}
