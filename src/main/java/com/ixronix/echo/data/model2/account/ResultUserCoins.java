/*
 * Holds the balance as one int; unset, it reads 0.
 */
package com.ixronix.echo.data.model2.account;

import com.ixronix.android.data.model.BaseModel;

/**
 * The user's coin balance.
 */
public class ResultUserCoins extends BaseModel {
    private int coins;

    public int getCoins() {
        return coins;
    }
}
