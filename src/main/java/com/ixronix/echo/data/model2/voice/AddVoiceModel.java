/*
 * Holds one sound entry with its id, creation timestamps, name, source, info and picture, all
 * read-only from outside. compareTo orders entries newest first, so sorting a list of them puts
 * the most recent at the front.
 */
package com.ixronix.echo.data.model2.voice;

import com.ixronix.android.data.model.BaseModel;

public class AddVoiceModel extends BaseModel implements Comparable<AddVoiceModel> {

    private String sound_id;
    private long created_at;
    private long created_mtime;

    private String name;
    private String source;
    private String info;
    private String pic_100;

    public String getSound_id() {
        return sound_id;
    }


    public long getCreated_at() {
        return created_at;
    }

    public long getCreated_mtime() {
        return created_mtime;
    }

    /**
     * Newest first: a larger created_at sorts earlier, and ties fall back to created_mtime. A full
     * tie returns 0.
     */
    @Override
    public int compareTo(AddVoiceModel addVoiceModel) {
        // Explicit comparisons keep the result to -1, 0 or 1 for any long values, so a large
        // timestamp gap cannot overflow an int the way a subtraction could. A null argument throws
        // NullPointerException.
        if (created_at > addVoiceModel.created_at) {
            return -1;
        } else if (created_at < addVoiceModel.created_at) {
            return 1;
        } else {
            if (created_mtime > addVoiceModel.created_mtime) {
                return -1;
            } else if (created_mtime < addVoiceModel.created_mtime) {
                return 1;
            } else {
                return 0;
            }
        }
    }

    public String getPic_100() {
        return pic_100;
    }

    public String getInfo() {
        return info;
    }

    public String getSource() {
        return source;
    }

    public String getName() {
        return name;
    }
}
