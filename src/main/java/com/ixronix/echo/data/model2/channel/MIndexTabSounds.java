/*
 * Holds one list of MRecommend entries behind a plain getter and setter that pass the list
 * reference through unchanged.
 */
package com.ixronix.echo.data.model2.channel;

import com.ixronix.android.data.model.BaseModel;
import com.ixronix.echo.data.model2.voice.MRecommend;

import java.util.List;

public class MIndexTabSounds extends BaseModel {

    private List<MRecommend> list;

    public List<MRecommend> getList() {
        return list;
    }

    public void setList(List<MRecommend> list) {
        this.list = list;
    }

}
