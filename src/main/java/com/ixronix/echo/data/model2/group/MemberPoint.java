package com.ixronix.echo.data.model2.group;

import com.ixronix.android.data.model.BaseModel;
import com.ixronix.echo.data.model2.account.MAccount;

/**
 * A member's points in a fans group ranking. ui_style 1 marks the current user's own row.
 */
public class MemberPoint extends BaseModel {
    private int rank;
    private int ui_style;
    private double points;
    private MAccount user;

    public int getRank() {
        return rank;
    }

    public int getUi_style() {
        return ui_style;
    }

    public void setUi_style(int ui_style) {
        this.ui_style = ui_style;
    }

    public double getPoints() {
        return points;
    }

    public MAccount getUser() {
        return user;
    }
}
