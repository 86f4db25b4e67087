/*
 * Carries a single integer flag, echoapp_live_open, which is read and written through a plain
 * getter and setter.
 */
package com.ixronix.echo.data.model2.live;

import com.ixronix.android.data.model.BaseModel;

public class LiveSwitchModel extends BaseModel {

    private int echoapp_live_open;

    public int getEchoapp_live_open() {
        return echoapp_live_open;
    }

    public void setEchoapp_live_open(int echoapp_live_open) {
        this.echoapp_live_open = echoapp_live_open;
    }
}
