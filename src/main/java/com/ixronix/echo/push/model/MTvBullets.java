/*
 * Push payload carrying a list of bullets whose type is the MTvBullet imported from the data model
 * package.
 */
package com.ixronix.echo.push.model;

import com.ixronix.echo.data.model2.channel.MTvBullet;
import java.util.ArrayList;

public class MTvBullets extends MPushModel {
    private ArrayList<MTvBullet> bullets;

    public ArrayList<MTvBullet> getBullets() {
        return bullets;
    }

    public void setBullets(ArrayList<MTvBullet> bullets) {
        this.bullets = bullets;
    }
}
