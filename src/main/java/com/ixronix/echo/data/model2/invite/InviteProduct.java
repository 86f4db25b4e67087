/*
 * Holds several button and product URLs plus a show_button flag, all as strings. Only button_url
 * and show_button have setters; the other three fields have getters only.
 */
package com.ixronix.echo.data.model2.invite;

import com.ixronix.android.data.model.BaseModel;

public class InviteProduct extends BaseModel {
    private String fdn_button_url;
    private String gift_card_button_url;
    private String button_url;
    private String show_button;
    private String fdn_product_url;

    public String getFdn_button_url() {
        return fdn_button_url;
    }

    public String getGift_card_button_url() {
        return gift_card_button_url;
    }

    public String getButton_url() {
        return button_url;
    }

    public void setButton_url(String button_url) {
        this.button_url = button_url;
    }

    /**
     * Returned as raw text; this class does not parse the flag into a boolean.
     */
    public String getShow_button() {
        return show_button;
    }

    public void setShow_button(String show_button) {
        this.show_button = show_button;
    }

    public String getFdn_product_url() {
        return fdn_product_url;
    }
}
