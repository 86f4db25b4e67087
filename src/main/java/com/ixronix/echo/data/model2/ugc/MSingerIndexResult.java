/*
 * Carries one featured category in hot and the full category list in all, with plain accessors and
 * no checks, so either stays null until set.
 */
package com.ixronix.echo.data.model2.ugc;

import com.ixronix.android.data.model.BaseModel;

import java.util.ArrayList;

public class MSingerIndexResult extends BaseModel {
    private MTuneCategory hot;
    private ArrayList<MTuneCategory> all;

    public MTuneCategory getHot() {
        return hot;
    }

    public void setHot(MTuneCategory hot) {
        this.hot = hot;
    }

    public ArrayList<MTuneCategory> getAll() {
        return all;
    }

    public void setAll(ArrayList<MTuneCategory> all) {
        this.all = all;
    }
}
