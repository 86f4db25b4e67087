/*
 * Wraps the package-private MMv list lives, exposed only through its getter.
 */
package com.ixronix.echo.data.modle2.live;

import com.garvobex.utils.BaseModel;

import java.util.ArrayList;

public class MMvList extends BaseModel {

    ArrayList<MMv> lives;

    public ArrayList<MMv> getLives() {
        return lives;
    }

}
