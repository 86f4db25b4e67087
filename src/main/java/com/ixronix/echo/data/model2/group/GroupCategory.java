package com.ixronix.echo.data.model2.group;

import com.ixronix.android.data.model.BaseModel;
import java.util.ArrayList;

/**
 * A category of the find-group page with its groups. ui_type says whether the groups show in a
 * horizontal row or as a list; more is 1 when a "more" link is shown.
 */
public class GroupCategory extends BaseModel {
    private String name;
    private String icon;
    private int type;
    private int ui_type;
    private int more;
    private ArrayList<GroupInfo> data;

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }

    public int getType() {
        return type;
    }

    public int getUi_type() {
        return ui_type;
    }

    public int getMore() {
        return more;
    }

    public ArrayList<GroupInfo> getData() {
        return data;
    }
}
