/*
 * Wraps an ok string; isOk is true only when it equals "1", so null gives false.
 */
package com.ixronix.echo.data.model2.bells;

import com.ixronix.android.data.model.BaseModel;

public class MSystemDebug extends BaseModel {
    private String ok;

    public boolean isOk() {
        return "1".equals(ok);
    }

    public String getOk() {
        return ok;
    }
}
