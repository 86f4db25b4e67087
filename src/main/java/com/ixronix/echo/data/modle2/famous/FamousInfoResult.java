/*
 * Carries one int request_id that has a getter but can be set only by reflection.
 */
package com.ixronix.echo.data.modle2.famous;

import com.garvobex.utils.BaseModel;

public class FamousInfoResult extends BaseModel {
    private int request_id;

    public int getRequest_id() {
        return request_id;
    }
}
