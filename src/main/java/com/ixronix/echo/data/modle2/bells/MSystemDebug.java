/*
 * Debug flag whose isOk is true only when ok is exactly "1".
 */
package com.ixronix.echo.data.modle2.bells;

import com.garvobex.utils.BaseModel;

public class MSystemDebug extends BaseModel {
    private String ok;

    public boolean isOk() {
        return "1".equals(ok);
    }

    public String getOk() {
        return ok;
    }
}
