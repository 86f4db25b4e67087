/*
 * Wraps a single MLevelUp under level_up, which stays null until setLevel_up is called.
 */
package com.ixronix.echo.data.modle2.game;

import com.garvobex.utils.BaseModel;

public class MGameLevelUp extends BaseModel {
	private MLevelUp level_up;

	public MLevelUp getLevel_up() {
		return level_up;
	}

	public void setLevel_up(MLevelUp level_up) {
		this.level_up = level_up;
	}
}
