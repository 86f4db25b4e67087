/*
 * Carries two server flags for the new interface reminder: whether the reminder may be shown and
 * whether it may be closed, each with a getter and a setter.
 */
package com.ixronix.echo.data.model2.system;

import com.ixronix.android.data.model.BaseModel;

public class MNewUIRemind extends BaseModel {
    private boolean can_remind;
    private boolean can_close;

    public boolean isCan_remind() {
        return can_remind;
    }

    public void setCan_remind(boolean can_remind) {
        this.can_remind = can_remind;
    }

    public boolean isCan_close() {
        return can_close;
    }

    public void setCan_close(boolean can_close) {
        this.can_close = can_close;
    }
}
