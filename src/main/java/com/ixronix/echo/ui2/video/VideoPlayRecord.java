/*
 * Stores one playback position as a long on a model tied to the video_play_record table.
 */
package com.ixronix.echo.ui2.video;

import com.android.pc.ioc.db.annotation.Table;
import com.garvobex.utils.BaseModel;

@Table(name = "video_play_record")
public class VideoPlayRecord extends BaseModel{

    private long pos;
    public long getPos() {
        return pos;
    }

    public void setPos(long pos) {
        this.pos = pos;
    }
}
