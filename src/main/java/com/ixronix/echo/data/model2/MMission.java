package com.ixronix.echo.data.model2;

import com.ixronix.android.data.model.BaseModel;

/**
 * The daily sign-in mission: how many days in a row the user has signed in.
 */
public class MMission extends BaseModel {

    private int progress;

    public int getProgress() {
        return progress;
    }
}
