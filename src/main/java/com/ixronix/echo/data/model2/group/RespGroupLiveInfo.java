/*
 * Wraps a group's live stream details as a BaseResponse payload. GroupLiveInfo keeps the start
 * time, online count, status, stream id, RTMP addresses, duration and current income, along with a
 * GroupInfo attached through setGroupInfo. Several accessors use names that differ from their
 * fields, so getCount, getStart_time and getIncome must be matched to the fields they read.
 * isLiving reports live only for a status of exactly 1.
 */
package com.ixronix.echo.data.model2.group;

import com.ixronix.android.data.model.BaseModel;
import com.ixronix.android.data.model.BaseResponse;

public class RespGroupLiveInfo extends BaseResponse<RespGroupLiveInfo.GroupLiveInfo>{

    public static class GroupLiveInfo extends BaseModel {
        /**
         * Package-private, so classes in this package can also read or write it directly,
         * bypassing setGroupInfo.
         */
        GroupInfo mGroupInfo;
        private String live_starttime;
        private int live_online_count;
        private int live_status;
        private String stream_id;
        private String rtmp_publish_url;
        private String rtmp_source;
        private long duration;
        private String living_income; //直播当前收益

        public long getDuration() {
            return duration;
        }

        public void setLive_starttime(String live_starttime) {
            this.live_starttime = live_starttime;
        }

        public void setLive_online_count(int live_online_count) {
            this.live_online_count = live_online_count;
        }

        /**
         * Returns live_online_count under a shorter name; there is no separate count field.
         */
        public int getCount(){
            return live_online_count;
        }

        public int getLive_status(){
            return live_status;
        }

        public boolean isLiving(){
            // Any other status value, including the default 0, reads as not live.
            return live_status == 1;
        }

        /**
         * Returns live_starttime as the stored text, without parsing it.
         */
        public String getStart_time(){
            return live_starttime;
        }

        public GroupInfo getGroupInfo(){
            return mGroupInfo;
        }

        public String getStream_id() {
            return stream_id;
        }

        public void setStream_id(String stream_id) {
            this.stream_id = stream_id;
        }

        public String getRtmp_publish_url() {
            return rtmp_publish_url;
        }

        public void setRtmp_publish_url(String rtmp_publish_url) {
            this.rtmp_publish_url = rtmp_publish_url;
        }

        public String getRtmp_source() {
            return rtmp_source;
        }

        public void setRtmp_source(String rtmp_source) {
            this.rtmp_source = rtmp_source;
        }

        public void setGroupInfo(GroupInfo groupInfo) {
            mGroupInfo = groupInfo;
        }

        /**
         * Writes living_income, which getIncome reads back.
         */
        public void setIncome(String income_wx) {
            living_income = income_wx;
        }

        public String getIncome(){
            return living_income;
        }
    }

}
