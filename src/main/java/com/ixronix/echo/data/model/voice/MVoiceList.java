/*
 * Wraps a list of MVoiceDetails items behind a getter and setter; the list is null until set.
 */
package com.ixronix.echo.data.model.voice;

import com.garvobex.utils.BaseModel;

import java.util.ArrayList;

public class MVoiceList extends BaseModel {
    private ArrayList<MVoiceDetails> list;

    public ArrayList<MVoiceDetails> getList() {
        return list;
    }

    public void setList(ArrayList<MVoiceDetails> list) {
        this.list = list;
    }

}
