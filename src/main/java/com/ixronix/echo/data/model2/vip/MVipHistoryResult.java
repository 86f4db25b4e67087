/*
 * Pairs an MAccount with a list of MVipHistory orders; both fields are package-private and exposed
 * only through getters.
 */
package com.ixronix.echo.data.model2.vip;

import com.ixronix.android.data.model.BaseModel;
import com.ixronix.echo.data.model2.account.MAccount;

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
