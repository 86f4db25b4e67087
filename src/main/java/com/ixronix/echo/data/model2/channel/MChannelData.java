/*
 * Wraps a ChannelDatas payload that groups three channel listings, each an MChannelListInfo: the
 * user's own channels, hot channels and new channels. The outer class only holds and exposes data,
 * and the nested class has a getter and setter for each listing.
 */
package com.ixronix.echo.data.model2.channel;

import com.ixronix.android.data.model.BaseModel;

public class MChannelData extends BaseModel {

    private ChannelDatas data;

    public ChannelDatas getData() {
        return data;
    }

    public void setData(ChannelDatas data) {
        this.data = data;
    }

    /**
     * Static nested, so it can be created without an outer MChannelData instance.
     */
    public static class ChannelDatas extends BaseModel {

        private MChannelListInfo myChannels;
        private MChannelListInfo hotChannels;
        private MChannelListInfo newChannels;

        public MChannelListInfo getMyChannels() {
            return myChannels;
        }

        public void setMyChannels(MChannelListInfo myChannels) {
            this.myChannels = myChannels;
        }

        public MChannelListInfo getHotChannels() {
            return hotChannels;
        }

        public void setHotChannels(MChannelListInfo hotChannels) {
            this.hotChannels = hotChannels;
        }

        public MChannelListInfo getNewChannels() {
            return newChannels;
        }

        public void setNewChannels(MChannelListInfo newChannels) {
            this.newChannels = newChannels;
        }
    }

}
