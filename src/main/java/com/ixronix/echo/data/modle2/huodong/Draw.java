/*
 * Holds one user's draw record for an event as raw strings, with two helpers that read the status
 * and end flags for callers.
 */
package com.ixronix.echo.data.modle2.huodong;

import com.ixronix.android.utils.StringUtils;
import com.garvobex.utils.BaseModel;

public class Draw extends BaseModel {
    public String create_time;
    public String draw_text;
    public String event_id;
    public String is_draw;
    public String is_end;
    public String status;
    public String user_id;

    public int getStatus() {
        // A null status yields -1 without calling the parser; any other text goes through
        // StringUtils.parseInt.
        return status == null ? -1 : StringUtils.parseInt(status);
    }

    public boolean isEnd() {
        // A null is_end gives false; otherwise only text that parses to 1 counts as ended.
        return is_end != null ? StringUtils.parseInt(is_end) == 1 : false;
    }
}
