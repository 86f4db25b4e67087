/*
 * Holds one list of SoundGiftNoteMode entries. getList returns the stored reference itself, so
 * every caller sees and shares the same list.
 */
package com.ixronix.echo.data.modle2.channel;

import com.garvobex.utils.BaseModel;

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
