/*
 * Holds a red packet's text, its price as a string and the linked account, each read-only through
 * a getter.
 */
package com.ixronix.echo.data.model2.vip;

import com.ixronix.android.data.model.BaseModel;
import com.ixronix.echo.data.model2.account.MAccount;

/**
 * A red packet sent in a chat.
 */
public class RedPacket extends BaseModel {
    private String text;
    private String price;
    private MAccount user;

    public String getText() {
        return text;
    }

    public String getPrice() {
        return price;
    }

    public MAccount getUser() {
        return user;
    }
}
