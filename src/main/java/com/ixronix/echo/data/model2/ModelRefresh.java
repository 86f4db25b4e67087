/*
 * A model whose id is set at construction to the current millisecond count.
 */
package com.ixronix.echo.data.model2;

import com.ixronix.android.data.model.BaseModel;

public class ModelRefresh extends BaseModel {

    public ModelRefresh() {
        id = "" + System.currentTimeMillis();
    }
}
