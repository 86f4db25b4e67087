package com.ixronix.echo.data.model2.discovery;

import com.ixronix.android.data.model.BaseModel;
import com.ixronix.echo.data.model2.live.MMv;
import java.util.ArrayList;

/**
 * A ranking on the discovery page: its type (3 is the MV ranking), the ranked items and the
 * download count shown in its header.
 */
public class MDiscoveryRank extends BaseModel {
    private int type;
    private String download_count;
    private ArrayList<MMv> item_list;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getDownload_count() {
        return download_count;
    }

    public ArrayList<MMv> getItem_list() {
        return item_list;
    }
}
