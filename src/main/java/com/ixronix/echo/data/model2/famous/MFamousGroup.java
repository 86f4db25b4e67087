package com.ixronix.echo.data.model2.famous;

import com.ixronix.android.data.model.BaseModel;
import com.ixronix.echo.data.model2.group.GroupInfo;
import java.util.ArrayList;

/**
 * A page of fans groups of one famous type.
 */
public class MFamousGroup extends BaseModel {
    private ArrayList<GroupInfo> groups;

    public ArrayList<GroupInfo> getGroups() {
        return groups;
    }
}
