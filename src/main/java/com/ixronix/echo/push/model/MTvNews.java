package com.ixronix.echo.push.model;

/**
 * 电台轮播资讯 (push_type 4): a news item the TV screen shows, its title and text.
 */
public class MTvNews extends MPushModel {

    private String name;
    private String info;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }
}
