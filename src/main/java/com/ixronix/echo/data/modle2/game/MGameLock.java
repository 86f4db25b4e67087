/*
 * Holds an int unlock flag and an unlock_level. Both default to 0 when never set, and is_unlock at
 * 0 reads as locked by its own comment.
 */
package com.ixronix.echo.data.modle2.game;

import com.garvobex.utils.BaseModel;

public class MGameLock extends BaseModel {
    private int is_unlock;// 0为不解锁，1为解锁
    private int unlock_level;

    public int getIs_unlock() {
        return is_unlock;
    }

    public void setIs_unlock(int is_unlock) {
        this.is_unlock = is_unlock;
    }

    public int getUnlock_level() {
        return unlock_level;
    }

    public void setUnlock_level(int unlock_level) {
        this.unlock_level = unlock_level;
    }
}
