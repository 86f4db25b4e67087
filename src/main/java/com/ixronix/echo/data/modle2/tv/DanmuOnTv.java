/*
 * Pushed bullet batch holding a TvComment list and a push_type string; only the list has a getter.
 */
package com.ixronix.echo.data.modle2.tv;

import com.ixronix.echo.data.model.channel.TvComment;
import com.garvobex.utils.BaseModel;

import java.util.ArrayList;

/**
 * 推送弹幕
 * */
public class DanmuOnTv extends BaseModel {
     public ArrayList<TvComment> getBullets() {
        return bullets;
    }

    private ArrayList<TvComment> bullets;
    private String push_type;
}
