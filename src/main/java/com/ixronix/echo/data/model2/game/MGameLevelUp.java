/*
 * Wraps a single MLevelUp under level_up, so callers have to step through this one extra level to
 * reach it.
 */
package com.ixronix.echo.data.model2.game;

import com.ixronix.android.data.model.BaseModel;

/**
 * 游戏升级对象
 */
public class MGameLevelUp extends BaseModel {
    private MLevelUp level_up;

    public MLevelUp getLevel_up() {
        return level_up;
    }

    public void setLevel_up(MLevelUp level_up) {
        this.level_up = level_up;
    }
}
