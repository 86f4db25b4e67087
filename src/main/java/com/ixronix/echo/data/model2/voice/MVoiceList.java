/*
 * Model holding an ArrayList of MVoiceDetails; getList returns the stored list itself, not a copy.
 */
package com.ixronix.echo.data.model2.voice;

import com.ixronix.android.data.model.BaseModel;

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
