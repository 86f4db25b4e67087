/*
 * Holds one newsletter item in which business_type selects which payload applies: channel, sound
 * or activity. MNotice.bad reads getBusiness_type and flags a newsletter notice as bad when the
 * payload for type 1, 2 or 4 is null. business_id has no accessor and shows up only in toString.
 */
package com.ixronix.echo.data.model2.account;

import com.ixronix.android.data.model.BaseModel;
import com.ixronix.echo.data.model2.channel.MChannel;
import com.ixronix.echo.data.model2.channel.MEchoActivity;
import com.ixronix.echo.data.model2.voice.MVoiceDetails;

public class MNewsLetter extends BaseModel {
    private String title;           // 标题
    private int business_type;      // 1 频道 ，2 声音  3 系统消息 ，4 活动
    private int business_id;
    private MChannel channel;
    private MVoiceDetails sound;
    private MEchoActivity activity;// 活动

    public MChannel getChannel() {
        return channel;
    }

    public void setChannel(MChannel channel) {
        this.channel = channel;
    }

    public MVoiceDetails getSound() {
        return sound;
    }

    public void setSound(MVoiceDetails sound) {
        this.sound = sound;
    }

    public MEchoActivity getActivity() {
        return activity;
    }

    public void setActivity(MEchoActivity activity) {
        this.activity = activity;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getBusiness_type() {
        return business_type;
    }

    /**
     * Prints the int fields in quotes, e.g. business_type='2', and leaves out channel, sound and
     * activity.
     */
    @Override
    public String toString() {
        return "MNewsLetter{" +
                "title='" + title + '\'' +
                ", business_type='" + business_type + '\'' +
                ", business_id='" + business_id + '\'' +
                '}';
    }
}
