/*
 * Membership status with seconds used and total, plus display strings that start as empty rather
 * than null.
 */
package com.ixronix.echo.data.model2.vip;

import com.ixronix.android.data.model.BaseModel;

public class MVip extends BaseModel {
    public int autoRenew; //自动续费
    public int pay_status;
    public int total_seconds;
    public int used_seconds;

    public String getResidue_string() {
        return residue_string;
    }

    public String used_string = "";
    public String total_string = "";
    public String residue_string = "";

    public String getUsed_string() {
        return used_string;
    }


    public int getTotal_seconds() {
        return total_seconds;
    }


    public int getUsed_seconds() {
        return used_seconds;
    }

    public int getPay_status() {
        return pay_status;
    }

    /**
     * Only pay_status 2 counts as expired; any other value, including 0, returns false.
     */
    public boolean isExpired() {
       return pay_status == 2;
    }

    // 自动续费, 总时长超过10天, 剩余不超过3天
    public boolean toBeExpired() {
        // 864000 is 10 days of 86400 seconds. Remaining days use integer division, so a total of
        // 1000000 with 740000 used leaves 260000 seconds, which is 3 days and returns true.
        return   autoRenew ==1
                && total_seconds > 864000L
                && ( (total_seconds - used_seconds)/(86400L) <=3 );
    }
}
