package com.ixronix.echo.data.model2.famous;

import com.ixronix.android.data.model.BaseModel;
import com.ixronix.echo.data.model2.account.MAccount;

/**
 * A picture on a famous person's photo wall. is_cover is 1 for the wall's cover picture and
 * status 0 while the picture is still being checked.
 */
public class MFamousAlbumResult extends BaseModel {
    private String famous_id;
    private String pic;
    private String pic_100;
    private String pic_200;
    private String pic_500;
    private int is_cover;
    private int status;
    /** the paging cursor: the next page starts after this score */
    private String score;
    private MAccount user;

    public String getFamous_id() {
        return famous_id;
    }

    public String getPic() {
        return pic;
    }

    public String getPic_100() {
        return pic_100;
    }

    public String getPic_200() {
        return pic_200;
    }

    public String getPic_500() {
        return pic_500;
    }

    public int getIs_cover() {
        return is_cover;
    }

    public int getStatus() {
        return status;
    }

    public String getScore() {
        return score;
    }

    public MAccount getUser() {
        return user;
    }

    public boolean isCover() {
        return is_cover == 1;
    }

    public boolean isChecking() {
        return status == 0;
    }
}
