/*
 * Result of sending a bullet comment: the TV's bullet count, kept as a string, and the TvComment
 * list that came back, both read-only.
 */
package com.ixronix.echo.data.modle2.tv;

import com.ixronix.echo.data.model.channel.TvComment;
import com.garvobex.utils.BaseModel;

import java.util.ArrayList;

/**
 * 发弹幕
 */
public class BulletSent extends BaseModel {
    /** 当前TV弹幕数量 */
    private String bullet_count;
    private ArrayList<TvComment> data;

    public String getBullet_count() {
        return bullet_count;
    }

    public ArrayList<TvComment> getData() {
        return data;
    }
}
