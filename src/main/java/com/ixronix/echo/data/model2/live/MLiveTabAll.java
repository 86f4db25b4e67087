/*
 * Holds one page of mixed live tab entries plus a last_id value.
 */
package com.ixronix.echo.data.model2.live;

import com.ixronix.android.data.model.BaseModel;

import java.util.List;

public class MLiveTabAll extends BaseModel {
    public String       last_id;
    public List<MLiveTabAllInfo> info;
}
