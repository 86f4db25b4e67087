package com.ixronix.echo.data.model2.channel;

import com.ixronix.android.data.model.BaseModel;

/**
 * An activity (event) entry as it appears in news letters, banners and channel lists.
 */
public class MEchoActivity extends BaseModel {
    private String title;
    private String pic;
    private String inner_pic;
    private String desp;
    private String content;
    private String share_url;
    /** 1 while the activity runs, 0 once it is over */
    private int status;
    private int join_users_num;

    public String getTitle() {
        return title;
    }

    public String getPic() {
        return pic;
    }

    public String getInner_pic() {
        return inner_pic;
    }

    public String getDesp() {
        return desp;
    }

    public String getContent() {
        return content;
    }

    public String getShare_url() {
        return share_url;
    }

    public int getStatus() {
        return status;
    }

    public int getJoin_users_num() {
        return join_users_num;
    }
}
