/*
 * Carries a list of MMv live entries, returned unchanged by getLives.
 */
package com.ixronix.echo.data.model2.live;

import com.ixronix.android.data.model.BaseModel;

import java.util.ArrayList;

public class MMvList extends BaseModel {
    ArrayList<MMv> lives;

    public ArrayList<MMv> getLives() {
        return lives;
    }
}
