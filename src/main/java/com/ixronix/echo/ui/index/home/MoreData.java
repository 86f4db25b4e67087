/*
 * Model whose only state set here is the id passed to its constructor.
 */
package com.ixronix.echo.ui.index.home;

import com.ixronix.android.data.model.BaseModel;

public class MoreData extends BaseModel {
    public MoreData(String id){
        this.id=id;
    }
}
