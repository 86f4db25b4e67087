/*
 * EchoResult of MVipProduct items that adds an InviteProduct with getter and setter, plus use_iap
 * and available_channel_ids fields.
 */
package com.ixronix.echo.data.model2.vip;

import com.ixronix.echo.data.EchoResult;
import com.ixronix.echo.data.model2.invite.InviteProduct;

import java.util.ArrayList;

public class MVipProductData extends EchoResult<MVipProduct> {
    private InviteProduct invite;
    private int use_iap;

    private ArrayList<Integer> available_channel_ids;

    public InviteProduct getInvite() {
        return invite;
    }

    public void setInvite(InviteProduct invite) {
        this.invite = invite;
    }
}
