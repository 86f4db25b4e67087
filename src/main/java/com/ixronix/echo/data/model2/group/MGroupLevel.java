/*
 * Holds one group level as public fields: its price as text, its gifts and counters. isFree treats
 * the level as free only when the parsed price equals 0 exactly.
 */
package com.ixronix.echo.data.model2.group;

import com.ixronix.android.data.model.BaseModel;
import com.ixronix.android.utils.StringUtils;

import java.util.List;

public class MGroupLevel extends BaseModel {
    public String group_id;
    public String price;
    public String created_at;
    public List<MLevelGift> level_gift;

    public int status;
    public int members;


    public boolean isFree() {
        // The comparison is exact, so a price parsing to 0.01 is not free.
        return StringUtils.parseFloat(price) == 0;
    }

}
