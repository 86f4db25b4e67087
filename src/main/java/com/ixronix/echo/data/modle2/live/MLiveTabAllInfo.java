/*
 * Holds one entry of the live feed, either a danmu comment or a gift, chosen by type.
 */
package com.ixronix.echo.data.modle2.live;

import com.ixronix.echo.data.model.channel.MComment;
import com.garvobex.utils.BaseModel;

public class MLiveTabAllInfo extends BaseModel {

    public static final int TYPE_DANMU = 0;
    public static final int TYPE_GIFT = 1;

    /**
     * Only 0 and 1 are recognised; any other value makes isGift and isDanmu both false.
     */
    private int type;

    private MLiveGift give_gift;


    private MComment bullet;

    public boolean isGift() {
        return type == TYPE_GIFT;
    }

    public boolean isDanmu() {
        return type == TYPE_DANMU;
    }

    public MLiveGift getGift() {
        return give_gift;
    }

    /**
     * Reads the same bullet field as getBullet.
     */
    public MComment getComment() {
        return bullet;
    }

    public MComment getBullet() {
        return bullet;
    }
}
