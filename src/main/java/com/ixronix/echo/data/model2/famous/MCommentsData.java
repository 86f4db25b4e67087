/*
 * Wraps a list of MComment entries in the data field, with a getter and setter; the list stays
 * null until set.
 */
package com.ixronix.echo.data.model2.famous;

import com.ixronix.android.data.model.BaseModel;
import com.ixronix.echo.data.model2.channel.MComment;

import java.util.List;

public class MCommentsData extends BaseModel {

    private List<MComment> data;

    public List<MComment> getData() {
        return data;
    }

    public void setData(List<MComment> data) {
        this.data = data;
    }
}
