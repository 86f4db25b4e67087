/*
 * Holds a picture string and a season id, each read and written through matching accessors with no
 * validation.
 */
package com.ixronix.echo.data.model2.discovery;

import com.ixronix.android.data.model.BaseModel;

public class MWorksBanner extends BaseModel{

	private String pic;
	private String season_id;
	public String getPic() {
		return pic;
	}
	public void setPic(String pic) {
		this.pic = pic;
	}
	public String getSeason_id() {
		return season_id;
	}
	public void setSeason_id(String season_id) {
		this.season_id = season_id;
	}

}
