/*
 * Carries a metronome's unlock state as two ints, with no logic beyond its getters and setters.
 */
package com.ixronix.echo.data.model2.game;

import com.ixronix.android.data.model.BaseModel;

/**
 * 节拍器解锁数据
 */
public class MGameLock extends BaseModel {
    /**
     * An instance that was never set reads 0 here, which under the 1 or 0 scheme means closed.
     */
    private int is_unlock;//	int	1开启 or 0关闭
    /**
     * Left at 0 until set, and nothing in this class checks it against is_unlock.
     */
    private int unlock_level;// int	解锁等级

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
