/*
 * Carries three MChannelListInfo groups inside a nested ChannelDatas holder, so callers reach a
 * group through getData() and then the matching getter. Either level may be null when it was never
 * set, so both steps need a null check before use.
 */
package com.ixronix.echo.data.modle2.channel;

import com.garvobex.utils.BaseModel;

public class MChannelData extends BaseModel {

    private ChannelDatas data;

    public ChannelDatas getData() {
        return data;
    }

    public void setData(ChannelDatas data) {
        this.data = data;
    }

    /**
     * Static nested, so it can be built without an outer MChannelData instance.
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
