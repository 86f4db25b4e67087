/*
 * Carries only the game_guid string, which is null until setGame_guid is called.
 */
package com.ixronix.echo.data.modle2.game;

import com.garvobex.utils.BaseModel;

public class MGetFlag extends BaseModel {

	private String game_guid;// 游戏guid

	public String getGame_guid() {
		return game_guid;
	}

	public void setGame_guid(String game_guid) {
		this.game_guid = game_guid;
	}

}
