/*
 * Holds one list of SoundGiftNoteMode entries in the field list, with a getter and setter that
 * pass the reference through unchanged.
 */
package com.ixronix.echo.data.model2.channel;

import com.ixronix.android.data.model.BaseModel;

import java.util.List;

public class SoundGiftNoteResult extends BaseModel {
    private List<SoundGiftNoteMode> list;

    public List<SoundGiftNoteMode> getList() {
        return list;
    }

    public void setList(List<SoundGiftNoteMode> list) {
        this.list = list;
    }
}
