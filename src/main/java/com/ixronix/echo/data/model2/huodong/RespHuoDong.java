/*
 * Response type for one event's details. The result bundles the event, its prizes, the draw
 * record, the submitted entries and a join flag. The result class is Serializable, and its
 * toString leaves out has_join.
 */
package com.ixronix.echo.data.model2.huodong;

import com.ixronix.android.data.model.BaseModel;
import com.ixronix.android.data.model.BaseResponse;

import java.io.Serializable;
import java.util.ArrayList;

public class RespHuoDong extends BaseResponse<RespHuoDong.HuoDongResult> {

    public static class HuoDongResult extends BaseModel implements Serializable {
        public MEvent event;
        public ArrayList<Prize> prize;
        public Draw draw;
        public ArrayList<MEventContent> event_content;
        public String has_join;

        /**
         * True only for the exact string "1"; null or any other value means not joined.
         */
        public boolean hasJoin() {
            return has_join != null && has_join.equals("1");
        }

        @Override
        public String toString() {
            return "HuoDongResult{" +
                    "event=" + event +
                    ", prize=" + prize +
                    ", draw=" + draw +
                    ", event_content=" + event_content +
                    '}';
        }
    }

}
