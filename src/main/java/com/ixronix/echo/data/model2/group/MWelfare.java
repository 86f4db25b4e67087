/*
 * Holds a welfare item's group id, open and end dates as text, and name.
 */
package com.ixronix.echo.data.model2.group;

import com.ixronix.android.data.model.BaseModel;

/**
 * 福利
 */
public class MWelfare extends BaseModel{

    public String group_id;
    public String award_open_date;
    public String award_end_date;
    public String name;
}
