/*
 * Holds one page of MMv entries, two total counts kept as strings, and a type tag.
 */
package com.ixronix.echo.data.model2.live;

import com.ixronix.android.data.model.BaseModel;

import java.util.List;

public class MCategoryMv extends BaseModel {

    /**
     * Intended values for mvType. setMvType accepts any string, so nothing restricts it to these
     * two.
     */
    public static final String MV_NEW = "new";
    public static final String MV_HOT = "hot";
    /**
     * Both totals are strings, so callers must parse them before doing arithmetic.
     */
    private String mv_total_count;
    private String total_count;
    private String mvType;
    private List<MMv> list;

    public String getMv_total_count() {
        return mv_total_count;
    }

    public void setMv_total_count(String mv_total_count) {
        this.mv_total_count = mv_total_count;
    }

    public String getTotal_count() {
        return total_count;
    }

    public void setTotal_count(String total_count) {
        this.total_count = total_count;
    }

    public String getMvType() {
        return mvType;
    }

    public void setMvType(String mvType) {
        this.mvType = mvType;
    }

    public List<MMv> getList() {
        return list;
    }

    public void setList(List<MMv> list) {
        this.list = list;
    }
}
