package com.ixronix.echo.data.model2.account;

import com.ixronix.android.data.model.BaseModel;
import com.ixronix.echo.utils.TextSpanUtils;
import java.util.ArrayList;

/**
 * The message part of a notice: its text with the users mentioned in it, a picture and a link.
 */
public class MMsg extends BaseModel {
    private String content;
    private String pic;
    private String url;
    private ArrayList<MAccount> at_info;

    public String getContent() {
        return content;
    }

    public String getPic() {
        return pic;
    }

    public String getUrl() {
        return url;
    }

    public ArrayList<MAccount> getAt_info() {
        return at_info;
    }

    /**
     * The text with each mention marker replaced by a clickable user name.
     */
    public CharSequence getAtContent() {
        return TextSpanUtils.buildAccountText(at_info, content, false);
    }
}
