/*
 * Carries one page of mixed live feed entries together with last_id.
 */
package com.ixronix.echo.data.modle2.live;

import com.garvobex.utils.BaseModel;

import java.util.List;

public class MLiveTabAll extends BaseModel{
    public List<MLiveTabAllInfo> info;
    public String last_id;
}
