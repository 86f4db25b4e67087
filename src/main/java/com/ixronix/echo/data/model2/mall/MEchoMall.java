/*
 * Holds mall settings: a pay status, whether to show the mall entry, a background picture, the
 * mall link, a red-dot flag and a last timestamp string. The two boolean checks turn int fields
 * into yes/no answers by testing for a value above zero.
 */
package com.ixronix.echo.data.model2.mall;

import com.ixronix.android.data.model.BaseModel;

public class MEchoMall extends BaseModel {

    public static final int ORDER_ALL_RIGHT = 0;
    public static final int ORDER_HAVE_NO_PAY = 1;
    public static final int ORDER_SOME_ERROR = 2;

    private int pay_status;

    private int show_echo_mall_menu = 0;// 是否展示海淘入口, 1:展示, 0:不展示

    private String echo_mall_bg_pic;

    private String echo_mall_url;// 跳转到海淘商城的链接


    private int flag = 0;// 显示小红点标记，0-没有小红点；1-显示小红点

    private String echo_mall_last_timestamp;

    public int getPay_status() {
        return pay_status;
    }

    public void setPay_status(int pay_status) {
        this.pay_status = pay_status;
    }

    /**
     * Any value above 0 counts, so 2 also shows the entry, while 0 or a negative value hides it.
     */
    public boolean needShowMall() {
        return show_echo_mall_menu > 0;
    }

    /**
     * Writes the same field as setEcho_mall_bg_pic, so whichever of the two runs last wins.
     */
    public void setMallPic(String mallPic) {
        this.echo_mall_bg_pic = mallPic;
    }

    public void setEcho_mall_bg_pic(String echo_mall_bg_pic) {
        this.echo_mall_bg_pic = echo_mall_bg_pic;
    }

    public String getMallPic() {
        if (isNewProductsComing()) {
            return echo_mall_bg_pic;
        }
        return echo_mall_bg_pic;
    }

    /**
     * True for any flag above 0; for example 1 gives true and 0 gives false.
     */
    public boolean isNewProductsComing() {
        return flag > 0;
    }

    public int getShow_echo_mall_menu() {
        return show_echo_mall_menu;
    }

    public void setShow_echo_mall_menu(int show_echo_mall_menu) {
        this.show_echo_mall_menu = show_echo_mall_menu;
    }

    public String getEcho_mall_url() {
        return echo_mall_url;
    }

    public void setEcho_mall_url(String echo_mall_url) {
        this.echo_mall_url = echo_mall_url;
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public String getEcho_mall_last_timestamp() {
        return echo_mall_last_timestamp;
    }

    public void setEcho_mall_last_timestamp(String echo_mall_last_timestamp) {
        this.echo_mall_last_timestamp = echo_mall_last_timestamp;
    }

}
