package com.ixronix.echo.data.modle2.live;

import com.ixronix.echo.data.model2.live.MLive;
import com.garvobex.utils.BaseModle;

import java.util.ArrayList;

public class MLives extends BaseModle {
    /**
     * Null until set. getLives returns this same list object.
     */
    ArrayList<MLive> lives;

    public ArrayList<MLive> getLives() {
        return lives;
    }

    public void setLives(ArrayList<MLive> lives) {
        this.lives = lives;
    }
}
