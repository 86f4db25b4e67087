package com.ixronix.echo.data.model2.live;

import com.ixronix.android.data.model.BaseModel;
import java.util.ArrayList;

/**
 * The notice of the gift shop: a picture and the goods shown under it.
 */
public class MGoodsNotice extends BaseModel {
    private String pic;
    private ArrayList<MGoodsInfo> list;

    public String getPic() {
        return pic;
    }

    public ArrayList<MGoodsInfo> getList() {
        return list;
    }
}
