/*
 * Holds a user's event post as public content, picture and source Strings plus the posting
 * account, with a toString that prints all four fields.
 */
package com.ixronix.echo.data.modle2.huodong;

import com.ixronix.echo.data.model2.account.MAccount;
import com.garvobex.utils.BaseModle;

public class MUserHuoDong extends BaseModle {


    public String content;
    public String pic;
    public String source;
    public MAccount user;

    @Override
    public String toString() {
        return "MUserHuoDong{" +
                "content='" + content + '\'' +
                ", pic='" + pic + '\'' +
                ", source='" + source + '\'' +
                ", user=" + user +
                '}';
    }
}
