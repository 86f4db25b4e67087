/*
 * Turns three int flags into booleans with different tests: isNotJoinedCamp is true only when
 * is_in_camp is 0, the other two only when their field is exactly 1, so a value of 2 counts as
 * joined and as false for the other two.
 */
package com.ixronix.echo.data.model2.ugc;

import com.ixronix.android.data.model.BaseModel;

public class MCoverCampItem extends BaseModel {

    private int is_in_cover_camp;
    private String camp_id;
    private String camp_str;
    private int is_in_camp;
    private int is_work;

    public String getCamp_str() {
        return camp_str;
    }

    public String getCamp_id() {
        return camp_id;
    }

    public void setCamp_id(String camp_id) {
        this.camp_id = camp_id;
    }

    public boolean isNotJoinedCamp() {
        return is_in_camp == 0;
    }

    public boolean isJoinedCurrentCoverCamp() {
        return is_in_cover_camp == 1;
    }

    public boolean isHadWorks() {
        return is_work == 1;
    }
}
