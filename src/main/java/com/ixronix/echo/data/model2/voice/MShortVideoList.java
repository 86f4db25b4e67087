/*
 * Model holding a List of MVoiceDetails with a getter and setter and no other logic.
 */
package com.ixronix.echo.data.model2.voice;

import com.ixronix.android.data.model.BaseModel;

import java.util.List;

public class MShortVideoList extends BaseModel {

    private List<MVoiceDetails> list;

    public List<MVoiceDetails> getList() {
        return list;
    }

    public void setList(List<MVoiceDetails> list) {
        this.list = list;
    }
}
