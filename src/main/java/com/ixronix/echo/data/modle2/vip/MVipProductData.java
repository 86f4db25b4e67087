/*
 * Extends EchoResult over MVipProduct with an InviteProduct exposed through getInvite and
 * setInvite, plus use_iap and available_channel_ids fields.
 */
package com.ixronix.echo.data.modle2.vip;

import com.ixronix.echo.data.EchoResult;
import com.ixronix.echo.data.modle2.invite.InviteProduct;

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
