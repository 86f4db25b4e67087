package com.ixronix.echo.data.api2;

import com.ixronix.android.data.model.BaseResponse;
import com.ixronix.android.data.model.BaseModel;

import java.util.ArrayList;

/**
 * The reasons a user or a group can be reported for.
 */
public class RespComplaint extends BaseResponse<ArrayList<RespComplaint.MComplaint>> {

    /**
     * A report reason; select is the choice on the report screen.
     */
    public static class MComplaint extends BaseModel {
        private String text;
        private transient boolean select;

        public String getText() {
            return text;
        }

        public boolean isSelect() {
            return select;
        }

        public void toggle() {
            select = !select;
        }
    }
}
