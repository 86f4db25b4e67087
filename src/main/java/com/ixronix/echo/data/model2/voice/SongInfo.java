package com.ixronix.echo.data.model2.voice;

import com.ixronix.android.data.model.BaseModel;

/**
 * One credit of a song (its title, original singer, album, composer or lyricist): the name, what
 * kind of credit it is as a label, and the id of the verified musician or album it links to ("0"
 * when none).
 */
public class SongInfo extends BaseModel {
    private String name;
    private String type;
    private String verify_id;
    /** 1 links to a musician, 2 to an album */
    private int verify_type;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public String getVerify_id() {
        return verify_id;
    }

    public int getVerify_type() {
        return verify_type;
    }
}
