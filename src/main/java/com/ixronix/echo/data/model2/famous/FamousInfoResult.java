/*
 * BaseModel subclass with a single read-only request_id integer, which is 0 until set.
 */
package com.ixronix.echo.data.model2.famous;

import com.ixronix.android.data.model.BaseModel;

public class FamousInfoResult extends BaseModel{

    private int request_id;

    public int getRequest_id() {
        return request_id;
    }

}
