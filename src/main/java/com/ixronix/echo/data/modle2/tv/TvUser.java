/*
 * Account subclass that adds a teacher color and name, both exposed through getters only.
 */
package com.ixronix.echo.data.modle2.tv;

import com.ixronix.echo.data.model.account.MAccount;

/**
 * 获取主播
 */
public class TvUser extends MAccount {
    
    /** 颜色 */
    private String teacher_color;
    
    /** name */
    private String teacher_name;

    public String getTeacher_color() {
        return teacher_color;
    }

    public String getTeacher_name() {
        return teacher_name;
    }
}
