/*
 * Holds an event draw record as raw strings and turns two of them into typed values, using -1 or
 * false when the field is absent.
 */
package com.ixronix.echo.data.model2.huodong;

import com.ixronix.android.data.model.BaseModel;
import com.ixronix.android.utils.StringUtils;

public class Draw extends BaseModel{
    public String status;
    public String event_id;
    public String is_end;
    public String is_draw;
    public String draw_text;
    public String user_id;
    public String create_time;

    public int getStatus() {
        if (status == null) {
            return -1;
        }
        return StringUtils.parseInt(status);
    }

    public boolean isEnd() {
        if (is_end == null) {
            return false;
        }
        // Only a parsed value of exactly 1 counts as ended; any other number reads as not ended.
        return StringUtils.parseInt(is_end) == 1;
    }
}
