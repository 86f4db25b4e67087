/*
 * Holds a recommended-sound record that MNotice exposes through getRecommend_sound. It carries the
 * sound's id, status, title, offset and the full MVoiceDetails. Every scalar, including counters
 * such as share_times and view_times, is kept as a String. Those counters, create_times and
 * pushto_userid have no accessors here, so only the five exposed fields can be read or set.
 */
package com.ixronix.echo.data.model2.account;

import com.ixronix.android.data.model.BaseModel;
import com.ixronix.echo.data.model2.voice.MVoiceDetails;

public class MRecommendSound extends BaseModel {
    private String sound_id;
    private String status;
    private String title;   // 推荐标题
    private String success_times;
    private String share_times;
    private String create_times;
    private String offset;
    private String view_times;
    private String pushto_userid;
    private MVoiceDetails sound;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSound_id() {
        return sound_id;
    }

    public void setSound_id(String sound_id) {
        this.sound_id = sound_id;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getOffset() {
        return offset;
    }

    public void setOffset(String offset) {
        this.offset = offset;
    }

    public MVoiceDetails getSound() {
        return sound;
    }

    public void setSound(MVoiceDetails sound) {
        this.sound = sound;
    }
}
