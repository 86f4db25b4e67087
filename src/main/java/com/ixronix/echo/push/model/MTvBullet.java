/*
 * Channel comment with an added bullet like count; its effect getter only delegates to the parent
 * comment.
 */
package com.ixronix.echo.push.model;

import com.ixronix.echo.data.model.channel.MComment;
import com.garvobex.utils.emotion.MEffect;

public class MTvBullet extends MComment {
    private int bullet_like_count;
    public int getBullet_like_count() {
        return bullet_like_count;
    }

    public void setBullet_like_count(int bullet_like_count) {
        this.bullet_like_count = bullet_like_count;
    }
    @Override
    public MEffect getEffect() {
        return super.getEffect();
    }


}
