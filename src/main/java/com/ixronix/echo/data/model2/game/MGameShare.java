/*
 * Holds share content and an MShare, plus two int flags that use 1 for yes and 0 for no. Both
 * flags default to 0, so an unset instance reads as neither a coin channel nor free.
 */
package com.ixronix.echo.data.model2.game;

import com.ixronix.android.data.model.BaseModel;

public class MGameShare extends BaseModel {
    private String content;
    private int channel;//是否是金币渠道 1、是, 0、不是
    private int free;//0、不是, 1 、是
    /**
     * A nested object that stays null until set.
     */
    private MShare share_info;


    public int getChannel() {
        return channel;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    public int getFree() {
        return free;
    }

    public void setFree(int free) {
        this.free = free;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public MShare getShare_info() {
        return share_info;
    }

    public void setShare_info(MShare share_info) {
        this.share_info = share_info;
    }
}
