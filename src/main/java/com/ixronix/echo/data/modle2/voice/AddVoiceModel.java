/*
 * Read-only data for one sound entry in the playlist responses of this package, with a natural
 * order that puts the newest entry first: a larger created_at sorts earlier, and on equal
 * created_at a larger created_mtime does.
 */
package com.ixronix.echo.data.modle2.voice;

import com.garvobex.utils.BaseModel;

public class AddVoiceModel extends BaseModel implements Comparable<AddVoiceModel>{
    private String name;
    private String sound_id;
    private String pic_100;
    private String info;
    private String source;
    private long created_at;
    private long created_mtime;
    public String getSound_id() {
        return sound_id;
    }

    public long getCreated_at() {
        return created_at;
    }

    public long getCreated_mtime() {
        return created_mtime;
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
    @Override
    public int compareTo(AddVoiceModel another) {
        // A negative result means this entry is newer. Example: (created_at 5, mtime 1) against
        // (5, 3) fails the first test, then 1 < 3 returns 1, so it sorts after.
        if (created_at>another.created_at||(created_at==another.created_at&&created_mtime>another.created_mtime)){
            return -1;
        }else if(created_at<another.created_at||created_mtime<another.created_mtime){
            return 1;
        }else {
            return 0;
        }
    }
}
