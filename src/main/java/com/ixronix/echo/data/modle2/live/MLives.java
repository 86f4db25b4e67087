/*
 * Wraps one list of MMv items with a plain getter and setter that pass the reference through.
 */
package com.ixronix.echo.data.modle2.live;

import com.ixronix.echo.data.model2.live.MMv;
import com.garvobex.utils.BaseModle;

import java.util.ArrayList;

public class MLives extends BaseModle {
    ArrayList<MMv> lives;

    public ArrayList<MMv> getLives() {
        return lives;
    }

    public void setLives(ArrayList<MMv> lives) {
        this.lives = lives;
    }
}
