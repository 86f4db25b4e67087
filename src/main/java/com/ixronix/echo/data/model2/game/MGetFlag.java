/*
 * Carries only the game_guid string; MInitBeat keeps one of these in its flags field.
 */
package com.ixronix.echo.data.model2.game;

import com.ixronix.android.data.model.BaseModel;

public class MGetFlag extends BaseModel {
    private String game_guid;

    public String getGame_guid() {
        return game_guid;
    }

    public void setGame_guid(String game_guid) {
        this.game_guid = game_guid;
    }
}
