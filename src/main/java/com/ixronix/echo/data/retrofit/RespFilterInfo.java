package com.ixronix.echo.data.retrofit;

import com.ixronix.android.data.model.BaseModel;
import com.ixronix.android.data.model.BaseResponse;

import java.util.ArrayList;

/**
 * Chat messages the server asks to remove from the device: type 0 one message, 1 a user's
 * messages in a group, 2 all messages of a user.
 */
public class RespFilterInfo extends BaseResponse<ArrayList<RespFilterInfo.Info>> {

    public static class Info extends BaseModel {
        private int type;
        private String message_id;
        private String user_id;
        private String group_id;

        public int getType() {
            return type;
        }

        public String getMessage_id() {
            return message_id;
        }

        public String getUser_id() {
            return user_id;
        }

        public String getGroup_id() {
            return group_id;
        }
    }
}
