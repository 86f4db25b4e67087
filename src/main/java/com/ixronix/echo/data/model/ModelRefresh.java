/*
 * Uses the creation time in milliseconds as its id, so each new instance gets a fresh id.
 */
package com.ixronix.echo.data.model;

import com.garvobex.utils.BaseModel;

public class ModelRefresh extends BaseModel {

    public ModelRefresh() {
        id = "" + System.currentTimeMillis();
    }

}
