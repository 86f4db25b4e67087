/*
 * Holds one sound recommendation record as ten private fields, each read and written through a
 * plain getter and setter pair with no checks or conversion. Every field except the nested
 * MVoiceDetails is a String, including the counters and create_times, so callers parse them
 * themselves and must handle null for any field never set.
 */
package com.ixronix.echo.data.modle2.account;

import com.ixronix.echo.data.model.voice.MVoiceDetails;

public class MRecommendSound {

    private String title;
    private String sound_id;
    private String pushto_userid;
    /**
     * success_times, view_times and share_times hold text, not numbers; nothing here turns them
     * into integers, so arithmetic needs parsing first.
     */
    private String success_times;
    private String view_times;
    private String share_times;
    private String status;
    private String offset;
    private String create_times;
    /**
     * Nested voice details for the recommended sound; it stays null until setSound is called.
     */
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

    public String getPushto_userid() {
        return pushto_userid;
    }

    public void setPushto_userid(String pushto_userid) {
        this.pushto_userid = pushto_userid;
    }

    public String getSuccess_times() {
        return success_times;
    }

    public void setSuccess_times(String success_times) {
        this.success_times = success_times;
    }

    public String getView_times() {
        return view_times;
    }

    public void setView_times(String view_times) {
        this.view_times = view_times;
    }

    public String getShare_times() {
        return share_times;
    }

    public void setShare_times(String share_times) {
        this.share_times = share_times;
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

    public String getCreate_times() {
        return create_times;
    }

    public void setCreate_times(String create_times) {
        this.create_times = create_times;
    }

    public MVoiceDetails getSound() {
        return sound;
    }

    public void setSound(MVoiceDetails sound) {
        this.sound = sound;
    }

}
