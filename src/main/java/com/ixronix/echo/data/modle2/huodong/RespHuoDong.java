/*
 * Response type for one event's detail: BaseRespone2 wraps a HuoDongResult holding the event, the
 * current user's join flag, the prize list, the draw record and the event's content list. toString
 * prints all of these but the join flag.
 */
package com.ixronix.echo.data.modle2.huodong;

import com.garvobex.utils.BaseModel;
import com.garvobex.utils.net.respone.BaseRespone2;

import java.io.Serializable;
import java.util.ArrayList;

public class RespHuoDong extends BaseRespone2<RespHuoDong.HuoDongResult> {

    public static class HuoDongResult extends BaseModel implements Serializable {

        public MEvent event;
        public String has_join;// 为1时，代表已参加
        /**
         * Null-safe check; only the exact string "1" counts as joined.
         */
        public boolean hasJoin() {
            return has_join != null && has_join.equals("1");
        }

        public ArrayList<Prize> prize;
        public Draw draw;
        public ArrayList<MEventContent> event_content;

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
