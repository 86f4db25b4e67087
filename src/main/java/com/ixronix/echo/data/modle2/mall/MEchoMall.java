/*
 * Holds mall menu settings: two int switches read as booleans by needShowMall and
 * isNewProductsComing, a link, a last-access timestamp and a banner image. Both int switches start
 * at 0, so both checks return false until larger values are set.
 */
package com.ixronix.echo.data.modle2.mall;

import com.garvobex.utils.BaseModel;

public class MEchoMall extends BaseModel {
    /**
     * 是否显示【积分商城】菜单
     * 该字段大于0, 则显示【积分商城】菜单
     *
     * 值类型 int
     */
    private int show_echo_mall_menu = 0;

    /**
     * Echo积分商城链接
     *
     * 值类型 string
     */
    private String echo_mall_url;

    /**
     * 是否有新的商品上新
     * 是否有新的商品上新, 该字段有值且大于0.
     *
     * 值类型 int
     */
    private int flag = 0;

    /**
     * 最后访问时间
     *
     * 值类型 string
     */
    private String echo_mall_last_timestamp;

    /**
     * banner图片
     * 值类型 string
     */
    private String banner_image = "http://cdn.example/e370633037137e5bace360e124936db190a1e2ca.png";

    /**
     * banner_image starts with a fixed URL, so this returns that default rather than null until
     * setBanner_image replaces it.
     */
    public String getBanner_image() {
        return banner_image;
    }

    public void setBanner_image(String banner_image) {
        this.banner_image = banner_image;
    }

    /**
     * Only values above zero count: 0 or -1 give false, while 1 or 5 give true.
     */
    public boolean needShowMall(){
        return show_echo_mall_menu>0;
    }

    public boolean isNewProductsComing(){
        return flag>0;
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

    /**
     * Returned as a raw string; no parsing into a time value happens in this class.
     */
    public String getEcho_mall_last_timestamp() {
        return echo_mall_last_timestamp;
    }

    public void setEcho_mall_last_timestamp(String echo_mall_last_timestamp) {
        this.echo_mall_last_timestamp = echo_mall_last_timestamp;
    }
}
