/*
 * Pairs an MAccount with a list of MVipHistory orders. Both fields are package-private, so code in
 * the same package can set them directly.
 */
package com.ixronix.echo.data.modle2.vip;

import com.ixronix.echo.data.model.account.MAccount;
import com.garvobex.utils.BaseModel;

import java.util.ArrayList;

public class MVipHistoryResult extends BaseModel {
    MAccount user;
    ArrayList<MVipHistory> orders;
    
    public MAccount getUser() {
        return user;
    }

    public ArrayList<MVipHistory> getOrders() {
        return orders;
    }

}
