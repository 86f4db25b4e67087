/*
 * Holds one page of TV bullet comments as a list of TvComment items. The count is kept as a
 * String, so callers must parse it themselves.
 */
package com.ixronix.echo.data.model;

import com.ixronix.echo.data.model.channel.TvComment;
import com.garvobex.utils.BaseModel;

import java.util.ArrayList;

public class BulletList extends BaseModel {
    private String bullet_count;

    private ArrayList<TvComment> data;

    public String getBullet_count() {
        return bullet_count;
    }

    public ArrayList<TvComment> getData() {
        return data;
    }

    public void setData(ArrayList<TvComment> data) {
        this.data = data;
    }

}
