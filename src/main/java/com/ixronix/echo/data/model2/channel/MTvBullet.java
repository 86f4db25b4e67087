/*
 * Extends MComment with one integer, bullet_like_count, which is kept apart from the inherited
 * like_count string.
 */
package com.ixronix.echo.data.model2.channel;

public class MTvBullet extends MComment{

    private int bullet_like_count;

    public int getBullet_like_count() {
        return bullet_like_count;
    }

    public void setBullet_like_count(int bullet_like_count) {
        this.bullet_like_count = bullet_like_count;
    }
}
