package com.ixronix.echo.data.retrofit;

import com.ixronix.android.data.model.BaseModel;
import com.ixronix.android.data.model.BaseResponse;
import com.ixronix.echo.data.model2.group.MWelfare;

import java.util.List;

/**
 * The gifts waiting in a group (and its welfare offers); for a reward it is the gift given.
 */
public class RespGroupGift extends BaseResponse<RespGroupGift.MGroupGift> {

    public static class MGroupGift extends BaseModel {
        private int gift_count;
        private String gid;
        public List<MWelfare> welfare;

        public int getGift_count() {
            return gift_count;
        }

        /**
         * The group the gifts are in; not sent by the server, set by the screen that asked.
         */
        public String getGid() {
            return gid;
        }

        public void setGid(String gid) {
            this.gid = gid;
        }
    }
}
