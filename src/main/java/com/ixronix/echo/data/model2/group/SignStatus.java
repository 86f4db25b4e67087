package com.ixronix.echo.data.model2.group;

import com.ixronix.android.data.model.BaseModel;

/**
 * Whether the user signed in to the group today (status 1), and whether a popup about the
 * acquired MITC should show.
 */
public class SignStatus extends BaseModel {
    private int status;
    private boolean up_popup;
    private int acquired_mitc;

    public int getStatus() {
        return status;
    }

    public boolean getUp_popup() {
        return up_popup;
    }

    public int getAcquired_mitc() {
        return acquired_mitc;
    }
}
