/*
 * Describes one famous-user category by an int type, a picture and a title. It exposes the picture
 * and title through UrlTextProvider as getUrl and getText. MFamousUser and FriendFollowFamous
 * extend it with user lists.
 */
package com.ixronix.echo.data.modle2.famous;

import com.ixronix.echo.data.modle2.channel.UrlTextProvider;
import com.garvobex.utils.BaseModel;

public class MFamousType extends BaseModel implements UrlTextProvider {

    public static int EchoStar = 6; // echo达人
    public static int EchoRecommend = 5; // 达人推荐
    private int famous_type;
    private String pic;
    private String famous_type_title;

    /**
     * drawableRes is a public int with no accessor, and it is 0 unless a caller sets it.
     */
    public int drawableRes;

    public void setFamous_type(int famous_type) {
        this.famous_type = famous_type;
    }

    public int getFamous_type() {
        return famous_type;
    }

    /**
     * Sets only the type, leaving pic and famous_type_title null.
     */
    public MFamousType(int famous_type) {
        this.famous_type = famous_type;
    }

    /**
     * The no-arg form leaves famous_type at 0, which matches neither EchoStar (6) nor
     * EchoRecommend (5).
     */
    public MFamousType() {

    }

    public String getPic() {
        return pic;
    }

    public String getFamous_type_title() {
        return famous_type_title;
    }

    public void setFamous_type_title(String famous_type_title) {
        this.famous_type_title = famous_type_title;
    }

    /**
     * getUrl returns pic as is, so it gives null when no picture was set; there is no setter for
     * pic.
     */
    @Override
    public String getUrl() {
        return pic;
    }

    @Override
    public String getText() {
        return famous_type_title;
    }
}
