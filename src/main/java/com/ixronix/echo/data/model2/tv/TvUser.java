/*
 * Account subclass that adds a teacher name and teacher colour, both read-only strings.
 */
package com.ixronix.echo.data.model2.tv;

import com.ixronix.echo.data.model2.account.MAccount;

public class TvUser extends MAccount{

    private String teacher_name;
    private String teacher_color;

    public String getTeacher_color() {
        return teacher_color;
    }

    public String getTeacher_name() {
        return teacher_name;
    }
}
