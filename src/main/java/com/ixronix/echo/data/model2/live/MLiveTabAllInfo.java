/*
 * One live tab entry that is either a bullet comment or a gift, depending on its type code.
 */
package com.ixronix.echo.data.model2.live;

import com.ixronix.android.data.model.BaseModel;
import com.ixronix.echo.data.model2.channel.MComment;

public class MLiveTabAllInfo extends BaseModel {

    public static final int TYPE_DANMU = 0;
    public static final int TYPE_GIFT  = 1;

    /**
     * Only 0 and 1 are recognised, so any other type makes both isGift and isDanmu false.
     */
    private int         type;
    private MComment    bullet;
    private MLiveGift give_gift;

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
     * getComment and getBullet both return the same bullet field.
     */
    public MComment getComment() {
        return bullet;
    }


    public MComment getBullet() {
        return bullet;
    }
}
