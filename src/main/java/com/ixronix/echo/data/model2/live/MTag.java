/*
 * Named tag holding its own list of MMv entries and a paging state.
 */
package com.ixronix.echo.data.model2.live;

import com.ixronix.android.data.model.BaseModel;
import com.ixronix.android.data.model.MDataPage;

import java.util.List;

public class MTag extends BaseModel {
    private String   name;
    /**
     * reset() is applied at construction, so each tag owns fresh paging state without a separate
     * call.
     */
    protected MDataPage mDataPage = new MDataPage().reset();

    private List<MMv> data;

    public String getName() {
        return name;
    }


    public MDataPage getDataPage() {
        return mDataPage;
    }

    public List<MMv> getData() {
        return data;
    }

    public void setData(List<MMv> data) {
        this.data = data;
    }
}
