/*
 * Model holding a coins value kept as a string, readable only.
 */
package com.ixronix.echo.data.model2.tv;

import com.ixronix.android.data.model.BaseModel;

public class Resend extends BaseModel {

    private String coins;

    public String getCoins() {
        return coins;
    }
}
