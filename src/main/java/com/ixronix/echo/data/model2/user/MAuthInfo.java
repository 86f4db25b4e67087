/*
 * Record of public string fields (names, photo references, id_no, times, remark) plus an int
 * status that nothing here restricts to a range.
 */
package com.ixronix.echo.data.model2.user;

import com.ixronix.android.data.model.BaseModel;

public class MAuthInfo extends BaseModel {

    public String photo_back;
    public String real_name;
    public String photo_hand;
    public String photo_frontend;
    public String id_no;
    public String audit_time;

    public String created_at;
    public int status;

    public String remark;
    public String user_id;

}
