/*
 * Holds a single sound_id kept as a String, so no numeric parsing or range check happens here.
 */
package com.ixronix.echo.data.modle2.record;

import com.garvobex.utils.BaseModel;

public class SoundIdModel extends BaseModel {
    private String sound_id;

    public String getSound_id() {
        return sound_id;
    }

    public void setSound_id(String sound_id) {
        this.sound_id = sound_id;
    }
}
